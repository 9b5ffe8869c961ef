/*
 * Stand-in for the platform's output options: the keys of the options given to a
 * ResponseGenerator.
 */
package atg.service.response.output;

/**
 * Options of generated output.
 */
public interface OutputCustomizer {

    /**
     * Key of an output option.
     */
    interface OptionKey {
    }

    /**
     * The standard option keys.
     */
    enum StandardOptionKey implements OptionKey {
	/** The output format, such as "json". */
	Format
    }
}
