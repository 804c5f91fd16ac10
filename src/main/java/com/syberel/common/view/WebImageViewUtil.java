package com.syberel.common.view;

import com.syberel.common.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Extends IOUtils so copy can be called unqualified.
 */
public final class WebImageViewUtil extends IOUtils {
	
	private WebImageViewUtil(){
		//不需要初始化
	}
	
	/**
	 * @return true only when the server answered 200 and the whole body was copied
	 */
	public static boolean copyUrl(String url, OutputStream output) {
		// output is always closed, even on failure. IOException is swallowed; an error status
		// writes nothing. Either way false tells the caller that output is not a complete image.
		InputStream input = null;
		HttpEntity entity = null;
		DefaultHttpClient client = new DefaultHttpClient();
		
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			//HttpResponse是Apache提供的用于接受服务器响应信息的接口，
			//Apache提供了HttpResponse的实现类BasicHttpResponse，该类提供了很多方法用于获取响应信息
			entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}
			//HttpEntity是httpCore库中所提供的HTTP消息实体接口，所有涉及数据部分的操作都通过该接口来完成。
			input = entity.getContent();
			//获取响应内容的InputStream用于读入
			copy(input, output);
			return true;
		} catch (IOException e) {
			//下载失败时忽略，调用方会显示默认图片
			return false;
		} finally {
			if (entity != null) {
				try {
					// Consuming the entity releases the connection.
					entity.consumeContent();
				} catch (IOException e) {
					Logger.e("", "#######IOException########", e);
				}
			}
			IOUtils.closeQuietly(input);
			IOUtils.closeQuietly(output);
			client.getConnectionManager().shutdown();
		}
	}
	
}
