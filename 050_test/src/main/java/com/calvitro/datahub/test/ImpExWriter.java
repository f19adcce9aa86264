/*
 * Defines an append-style text sink whose writeln helpers add the platform line separator after
 * content.
 */
package com.calvitro.datahub.test;

import java.io.IOException;

public interface ImpExWriter {

	ImpExWriter write(String content) throws IOException;

	default ImpExWriter writeln(String content) throws IOException {
		return write(content).writeln();
	}

	default ImpExWriter writeln() throws IOException {
		return write(System.lineSeparator());
	}

}
