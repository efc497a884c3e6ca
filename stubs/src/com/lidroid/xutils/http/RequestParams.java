// Stand-in for xUtils 2 (not served by any registry): the body parts of a multipart POST.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<Object[]> bodyParams = new ArrayList<Object[]>();

	public void addBodyParameter(String name, File file, String mimeType) {
		bodyParams.add(new Object[] { name, file, mimeType });
	}

	/** Each part as { name, File, mime type }. */
	public List<Object[]> getBodyParams() {
		return bodyParams;
	}
}
