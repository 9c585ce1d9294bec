package com.bravavo.ocat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class Lexer {

  private static final String[] VARTYPES = {"int", "decimal", "string", "type"};
  private int tokenIndex = 0;
  private String[] tokens;

  /**
   * Each entry is {type, name, value}. New entries go to the front and lookups take the first entry
   * whose name matches, so the latest declaration of a name wins.
   */
  private List<String[]> variables = new ArrayList<>();
  private Map<String, String> functions = new HashMap<>();
  /** One reader serves every "text" line, so none loses input read ahead by another. */
  private Scanner sc = new Scanner(System.in);

  public Lexer(String[] tokens) {
    this.tokens = tokens;
    tokenize();
  }

  /**
   * Each parse method leaves tokenIndex on the last token it consumed, so the increment below steps
   * past it. Tokens matching no keyword are skipped one at a time.
   */
  public void tokenize() {
    while (tokenIndex < tokens.length) {
      String currentToken = tokens[tokenIndex];

      if (currentToken.equals("print")) {
        parsePrint();
      } else if (currentToken.equals("text")) {
        parseTextDeclaration();
      } else if (toList(VARTYPES).contains(currentToken)) {
        parseVariableDeclaration();
      }

      tokenIndex++;
    }
  }

  private void parseTextDeclaration() {
    tokenIndex++; // Move past the "text" keyword
    String variableName = tokens[tokenIndex]; // Text name
    tokenIndex++; // Move past the text name

    // On error tokenIndex stays on the offending token, which tokenize then skips.
    if (!tokens[tokenIndex].equals("=")) {
      System.err.println("Error: Expected '=' after text name");
      return;
    }

    tokenIndex++; // Move past the "=" sign
    String question = tokens[tokenIndex]; // Text question

    if (!question.startsWith("\"")) {
      System.err.println("Error: The text value must be a string (\"\")");
      return;
    }

    System.out.println(question.replace("%", " ").replace("\"", ""));

    // Read user input
    String val = sc.nextLine();

    // Store the value as a "string" variable
    String[] variable = {"string", variableName, val};
    variables.add(0, variable);
  }

  private void parsePrint() {
    tokenIndex++; // Move past the "print" keyword

    // Without "(", nothing is printed and tokenize skips the token after "print".
    if (tokens[tokenIndex].equals("(")) {
      tokenIndex++; // Move past "("

      StringBuilder output = new StringBuilder();
      // The tokens must hold a closing ")". The loop stops only there and leaves tokenIndex on it
      // for tokenize to step past.
      while (!tokens[tokenIndex].equals(")")) {
        if (tokens[tokenIndex].startsWith("\"") || tokens[tokenIndex].startsWith("'")) {
          output.append(parseString(tokens[tokenIndex]));
        } else {
          boolean found = false;
          for (String[] var : variables) {
            if (var[1].equals(tokens[tokenIndex])) {
              output.append(var[2]);
              found = true;
              break;
            }
          }
          if (!found) {
            System.err.println("Error: Variable not defined - " + tokens[tokenIndex]);
          }
        }

        tokenIndex++;
        // Operands may be joined by "+", which is skipped.
        if (tokens[tokenIndex].equals("+")) tokenIndex++; // Skip "+"
      }

      System.out.println(output.toString());
    }
  }

  private void parseVariableDeclaration() {
    String variableType = tokens[tokenIndex];
    tokenIndex++; // Move to variable name

    String variableName = tokens[tokenIndex];
    tokenIndex++;

    if (tokens[tokenIndex].equals("=")) {
      tokenIndex++; // Move past "="

      StringBuilder value = new StringBuilder();
      // The tokens must hold a ";", where tokenIndex is left.
      while (!tokens[tokenIndex].equals(";")) {
        if (tokens[tokenIndex].startsWith("\"") || tokens[tokenIndex].startsWith("'")) {
          value.append(parseString(tokens[tokenIndex]));
        } else {
          boolean found = false;
          for (String[] var : variables) {
            if (var[1].equals(tokens[tokenIndex])) {
              value.append(var[2]);
              found = true;
              break;
            }
          }
          if (!found) {
            System.err.println("Error: Variable not defined - " + tokens[tokenIndex]);
          }
        }

        tokenIndex++;
        if (tokens[tokenIndex].equals("+")) tokenIndex++; // Skip "+"
      }

      String[] variable = {variableType, variableName, value.toString()};
      variables.add(0, variable);
    } else {
      System.err.println("Error: Expected '=' after variable name");
    }
  }

  public List<String> toList(String[] values) {
    List<String> list = new ArrayList<>();
    for (String s : values) {
      list.add(s);
    }
    return list;
  }

  /**
   * "%" becomes a space and a tab three spaces; both quote kinds are removed.
   */
  public String parseString(String input) {
    return input
      .replace("\"", "")
      .replace("'", "")
      .replace("%", " ")
      .replace("\t", "   ");
  }
}
