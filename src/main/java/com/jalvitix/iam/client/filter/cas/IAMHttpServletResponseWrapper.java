/*
 * Wraps a response so that the code it is handed to cannot commit it. Redirects, errors and buffer
 * flushes do nothing, and both the output stream and the writer fill an in-memory buffer that
 * nothing reads. Other inherited calls, such as setting a header or status, still reach the
 * wrapped response.
 */
package com.jalvitix.iam.client.filter.cas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 交给应用注销处理时使用：应用的重定向、错误与输出都不提交响应，由IamCasFilter随后重定向到CAS注销
 */
public class IAMHttpServletResponseWrapper extends HttpServletResponseWrapper {

	/** 应用写出的内容，丢弃 */
	private final ByteArrayOutputStream discarded = new ByteArrayOutputStream();

	public IAMHttpServletResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public void sendRedirect(String location) {
		// 由IamCasFilter重定向到CAS
	}

	@Override
	public void sendError(int sc) {
		// 不提交响应
	}

	@Override
	public void sendError(int sc, String msg) {
		// 不提交响应
	}

	@Override
	public void flushBuffer() {
		// 不提交响应
	}

	@Override
	public ServletOutputStream getOutputStream() {
		return new ServletOutputStream() {
			@Override
			public void write(int b) {
				discarded.write(b);
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setWriteListener(WriteListener writeListener) {
				// 同步写出
			}
		};
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		// Each call builds a new writer without autoflush. Text it keeps buffered is simply lost,
		// which changes nothing because the bytes are discarded anyway.
		return new PrintWriter(new OutputStreamWriter(discarded, "UTF-8"));
	}
}
