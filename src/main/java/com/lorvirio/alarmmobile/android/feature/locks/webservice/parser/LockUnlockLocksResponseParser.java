/*
 * Reads a lock or unlock reply from XML. doParse creates an empty LockUnlockLocksResponse and
 * hands it, with the tag name, to the base parser. parseAttributes takes the error message from
 * the em attribute and the validated lock ids from the vlid attribute.
 */
package com.lorvirio.alarmmobile.android.feature.locks.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.locks.webservice.response.LockUnlockLocksResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class LockUnlockLocksResponseParser.
 */
public class LockUnlockLocksResponseParser extends BaseResponseParser<LockUnlockLocksResponse> {
	
	@Override
	protected LockUnlockLocksResponse doParse(XmlPullParser poXmlParser) throws XmlPullParserException, IOException {
		LockUnlockLocksResponse loResponse = new LockUnlockLocksResponse();

		parseResponse("lulr", loResponse, poXmlParser);

		return loResponse;
	}

	@Override
	protected void parseAttributes(LockUnlockLocksResponse poResponse, XmlPullParser poXmlParser) {
		super.parseAttributes(poResponse, poXmlParser);

		String error = poXmlParser.getAttributeValue(null, "em");
		poResponse.setErrorMessage(error);

		// Validated lock ids are separated by ';'
		String vlid = poXmlParser.getAttributeValue(null, "vlid");
		// When vlid is absent or empty, the validated ids are left unset.
		if (!StringUtils.isNullOrEmpty(vlid)) {
			String[] vlidArray = vlid.split(";");
			// A lone separator such as ";" splits into an empty array, so no list is stored;
			// "12;34" gives [12, 34].
			if (vlidArray.length > 0) {
				List<Integer> validatedIds = new ArrayList<Integer>(vlidArray.length);
				for (String s : vlidArray) {
					// An empty or non-numeric piece, as in the middle of "12;;34", makes
					// Integer.valueOf throw NumberFormatException.
					validatedIds.add(Integer.valueOf(s));
				}
				poResponse.setValidatedLockIds(validatedIds);
			}
		}

	}

}
