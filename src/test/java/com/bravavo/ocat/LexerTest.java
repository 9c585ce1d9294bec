/*
 * These tests swap the standard streams for in-memory ones, run a token program through Lexer, and
 * compare what it prints. The run helper restores the real streams in a finally block, so a
 * failing job cannot leave later tests redirected. lex splits the program on single spaces, so
 * tokens must be separated by exactly one space.
 */
package com.bravavo.ocat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class LexerTest {

  /**
   * Runs the job with the given standard input; returns {standard output, standard error}.
   */
  static String[] run(String input, Executable job) throws Throwable {
    // Keeps the real streams so the finally block can put them back even when the job throws.
    InputStream in = System.in;
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    System.setOut(new PrintStream(o));
    System.setErr(new PrintStream(e));
    try {
      job.execute();
    } finally {
      System.setIn(in);
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] {o.toString(), e.toString()};
  }

  static String[] lex(String input, String program) throws Throwable {
    return run(input, () -> new Lexer(program.split(" ")));
  }

  @Test
  void mainRunsAProgramFile(@TempDir Path dir) throws Throwable {
    Path file = dir.resolve("p.ocat");
    // Leading newlines, a tab and a missing semicolon after the text statement check that Main
    // trims the file and splits on any white space; text prints its prompt and reads one input
    // line.
    Files.writeString(file, "\n string a = \"Hi%\" ;\ntext n = \"Name?\"\n\tprint ( a + n ) ;\n");
    assertEquals("Name?\nHi Ann\n", run("Ann\n", () -> Main.main(new String[] {file.toString()}))[0]);
  }

  @Test
  void printJoinsLiteralsAndVariables() throws Throwable {
    String[] r = lex("", "string a = 'x' ; print ( \"one%two\" + a + nope + '!' ) ;");
    assertEquals("one twox!\n", r[0]);
    assertEquals("Error: Variable not defined - nope\n", r[1]);
  }

  @Test
  void declarations() throws Throwable {
    String[] r = lex("",
        "string a = \"x\" ; type b = 'y%' + a ; string a = 'z' ; print ( b + a ) ; int c 1 ;");
    assertEquals("y xz\n", r[0]);
    assertEquals("Error: Expected '=' after variable name\n", r[1]);
  }

  @Test
  void textAsksAndStoresTheAnswer() throws Throwable {
    assertEquals("What is it?\nAnd?\n42 7\n",
        lex("42\n7\n",
            "string u = 'old' ; text t = \"What%is%it?\" text u = \"And?\" print ( t + '%' + u ) ;")[0]);
    assertEquals("Error: Expected '=' after text name\n", lex("", "text t \"q\"")[1]);
    assertEquals("Error: The text value must be a string (\"\")\n", lex("", "text t = q")[1]);
  }
}
