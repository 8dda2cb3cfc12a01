package com.tornerex.lib.http.volley;

import com.android.volley.Response;
import com.tornerex.lib.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * POST of the proxy's pairs as multipart/form-data. As in AbstractProxy.getEntityForUpload, only a
 * pair named exactly "file" is sent as a file part, its value being the local path.
 */
public class MultipartRequest extends VolleyStringRequest {

	protected HttpEntity entity;

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, List<NameValuePair> pairs) {
		// The body is the built entity, not a form from setParams.
		super(Method.POST, url, listener, errorListener);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		if (pairs != null) {
			for (NameValuePair pair : pairs) {
				// The name must match exactly and is case-sensitive, so a pair named "File" is
				// sent as text.
				if (pair.getName().equals("file")) {
					builder.addBinaryBody(pair.getName(), new File(pair.getValue()));
				} else {
					// Text parts are declared UTF-8, so non-ASCII values keep their bytes.
					builder.addTextBody(pair.getName(), pair.getValue(), ContentType.create("text/plain", "UTF-8"));
				}
			}
		}
		entity = builder.build();
	}

	@Override
	public String getBodyContentType() {
		// The header carries the entity's boundary, so the header and the body must come from the
		// same entity.
		return entity.getContentType().getValue();
	}

	/**
	 * The file is read here, when Volley sends the request; a read failure sends no body.
	 */
	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			Logger.log(Logger.SCOPE.NETWORK, "MultipartRequest getBody " + e.getMessage());
			return null;
		}
		return bos.toByteArray();
	}
}
