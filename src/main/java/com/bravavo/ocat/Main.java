/*
 * Entry point that runs the program file named by the first argument.
 */
package com.bravavo.ocat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class Main {

  /**
   * Reads the program file named by args[0] and runs its white-space separated tokens.
   */
  public static void main(String[] args) throws IOException {
    // Trimming first stops leading white space from producing an empty first token in split.
    new Lexer(Files.readString(Path.of(args[0])).trim().split("\\s+"));
  }
}
