/*
 * Stand-in for the platform's response generator: it writes objects as JSON through Jackson.
 */
package atg.service.response.output;

import atg.servlet.DynamoHttpServletResponse;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Generates and writes responses.
 */
public class ResponseGenerator {

    /** Writes the JSON. */
    private final ObjectMapper mMapper = new ObjectMapper();

    /**
     * Generates the output of an object.
     *
     * @param pObject object to write
     * @param pOptions options; the Format option must be "json"
     * @return the output
     * @throws OutputException for another format, or an object that cannot be written
     */
    public String generateResponse(Object pObject, Map<OutputCustomizer.OptionKey, Object> pOptions)
	throws OutputException {
	Object format = pOptions.get(OutputCustomizer.StandardOptionKey.Format);
	if (!"json".equals(format))
	    throw new OutputException("Unsupported format " + format, null);
	try {
	    return mMapper.writeValueAsString(pObject);
	} catch (JsonProcessingException ex) {
	    throw new OutputException("Cannot write " + pObject, ex);
	}
    }

    /**
     * Writes generated output.
     *
     * @param pOutput output to write
     * @param pResponse response, written to when there is no writer
     * @param pWriter writer, or <code>null</code>
     * @param pOptions options
     * @throws OutputException if the output cannot be written
     */
    public void writeResponse(String pOutput, DynamoHttpServletResponse pResponse, Writer pWriter,
	Map<OutputCustomizer.OptionKey, Object> pOptions) throws OutputException {
	try {
	    Writer writer = pWriter != null ? pWriter : pResponse.getWriter();
	    writer.write(pOutput);
	    writer.flush();
	} catch (IOException ex) {
	    throw new OutputException("Cannot write the response", ex);
	}
    }

    /**
     * Generates the output of an object and writes it to a response.
     *
     * @param pObject object to write
     * @param pResponse response
     * @param pOptions options; the Format option must be "json"
     * @throws OutputException if the output cannot be generated or written
     */
    public void generateAndWriteResponse(Object pObject, DynamoHttpServletResponse pResponse,
	Map<OutputCustomizer.OptionKey, Object> pOptions) throws OutputException {
	writeResponse(generateResponse(pObject, pOptions), pResponse, null, pOptions);
    }
}
