/*
 * SAX EntityResolver that passes both identifiers to XMLReaderUtils.a and returns the InputSource
 * it gives back.
 */
package unnamed;

import org.apache.tika.utils.XMLReaderUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class XmlEntityResolver implements EntityResolver
{
	@Override
	public final InputSource resolveEntity(String publicId, String systemId)
	{
		return XMLReaderUtils.a(publicId,systemId);
	}
}
