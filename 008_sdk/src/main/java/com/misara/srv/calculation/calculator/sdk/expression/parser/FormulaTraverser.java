/*
 * Splits an infix formula string into tokens, one per call, as an Iterator: numbers, names,
 * parentheses and commas, brace and bracket dependency references, quoted strings and runs of
 * operator symbols. next() skips whitespace and picks a handler from the first character. Every
 * handler moves the shared characterPosition cursor forward, and the token returned is kept in
 * lastToken so that isUnaryMinus can tell a negative number from a subtraction. Brace and bracket
 * references are translated through a DependencyImpl using resourceTypeId, and names that the
 * function-bean loader reports as keywords are registered with that same object.
 */
package com.misara.srv.calculation.calculator.sdk.expression.parser;

import com.misara.srv.calculation.calculator.sdk.dependency.DependencyImpl;
import com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf;
import com.misara.srv.calculation.calculator.sdk.expression.inf.Operator;
import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.log.FormulaException;
import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tokens;

import java.util.Iterator;
import java.util.Map;

@Important(type = Important.Type.PERFORMANCE_SENSITIVE)
public class FormulaTraverser implements Iterator<String> {
    /**
     * Index of the next unread character, shared and advanced by every handler; hasNext only reads
     * it.
     */
    private int characterPosition = 0;

    private final String inputInfixExpression;
    /**
     * Token returned by the previous next() call; null before the first call and after the end is
     * reached.
     */
    private String lastToken;

    @Important
    private final Map<String, Operator> operators;
    private final int infixExpressionLength;

    /**
     * Set only by the second constructor, so it stays 0 with the first; it is passed on to
     * getDepencySymbol.
     */
    private int resourceTypeId;

    private final DependencyIf dependency;

    /**
     * strInfix must not be null, because its length is read at once.
     */
    public FormulaTraverser(String strInfix, Map<String, Operator> _operators) {
        this.inputInfixExpression = strInfix;
        this.operators = _operators;
        this.infixExpressionLength = strInfix.length();
        this.dependency = new DependencyImpl();
    }

    public FormulaTraverser(String strInfix, Map<String, Operator> _operators, int _resourceTypeId) {
        this.inputInfixExpression = strInfix;
        this.operators = _operators;
        this.infixExpressionLength = strInfix.length();
        this.resourceTypeId = _resourceTypeId;
        this.dependency = new DependencyImpl();
    }

    @Override
    public boolean hasNext() {
        // Trailing whitespace holds no token, so it ends the input.
        int position = characterPosition;
        // Scans on a local copy of the cursor, so asking hasNext() never consumes input.
        while (position < infixExpressionLength && Character.isWhitespace(inputInfixExpression.charAt(position))) {
            position++;
        }
        return position < infixExpressionLength;
    }

    /**
     * @return the character after the current position, or 0 at the end.
     */
    private char peekNextChar() {
        char nextChar = 0;
        // On the last character, or past it, the result stays 0, and isEndOfDependencyToken takes
        // 0 as end of input.
        if (characterPosition < infixExpressionLength - 1) {
            nextChar = inputInfixExpression.charAt(characterPosition + 1);
        }
        return nextChar;
    }

    @Important
    private boolean isEndOfDependencyToken() {
        boolean returnValue = false;

        final char nextChar = peekNextChar();
        final char thisChar = inputInfixExpression.charAt(characterPosition);

        String nextToken = "";
        nextToken += nextChar;

        // A following ')' or the end of input closes the token, whatever the current character is.
        if (")".equals(nextToken) || nextChar == 0) {
            returnValue = true;
        } else if (nextToken.equals(",")) {
            if (characterPosition + 1 < infixExpressionLength - 1) {
                final char nxtChar = inputInfixExpression.charAt(characterPosition + 2);
                if (nxtChar != '-' && !Character.isDigit(nxtChar)) {
                    returnValue = true;
                }
            }
        } else if (thisChar == '}' && (nextChar != '.' && nextChar != '[' && nextChar != ']')) {
            /*
            * A '.', '[' or ']' after the closing brace continues the dependency token.
            * */
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Returns 0 at the end so the loops in handleConstant and handleFunction stop there.
     */
    char updateCurrentChar() {
        char currentChar = 0;
        if (characterPosition != infixExpressionLength) {
            currentChar = inputInfixExpression.charAt(characterPosition);
        }
        return currentChar;
    }

    /**
     * Get the next token from the expression. The token will either be a number
     * , function, variable or operator (including eq). There is no guarantee
     * that the token *means* anything, it's just a bit of the string.
     *
     * @return The next token or null if there are no more tokens.
     */
    @Override
    @Important(type = Important.Type.PERFORMANCE_SENSITIVE)
    public String next() {
        if (characterPosition >= infixExpressionLength) {
            lastToken = null;
            return lastToken;
        }

        char currentChar = inputInfixExpression.charAt(characterPosition);
        // The whitespace loop checks the bound before reading, and trailing whitespace ends the
        // input, so null is returned as at the end.
        while (Character.isWhitespace(currentChar) && ++characterPosition < infixExpressionLength) {
            currentChar = inputInfixExpression.charAt(characterPosition);
        }
        if (characterPosition >= infixExpressionLength) {
            lastToken = null;
            return lastToken;
        }

        final StringBuilder token = new StringBuilder();

        // The order of checks matters: a digit is tested before unary minus, and a '-' that is not
        // unary falls through to handleOtherSymbols.
        if (Character.isDigit(currentChar)) {
            handleConstant(token, currentChar);
        } else if (isUnaryMinus(currentChar)) {
            // A unary minus is joined to the token read by the recursive call, so "3*-5" gives
            // "3", "*", "-5".
            token.append('-');
            characterPosition++;
            token.append(next());
        } else if (Character.isLetter(currentChar)) {
            handleFunction(token, currentChar);
        } else if (currentChar == '(' || currentChar == ')' || currentChar == ',') {
            token.append(currentChar);
            characterPosition++;
        } else if (currentChar == '{') {
            handleDependency(token);
        } else if (currentChar == '[') {
            handleDependencyForCollectorAdaptro(token);
        } else if (currentChar == '\'') {
            handleStrValue(token);
        } else {
            // Any other run of symbol characters forms one token, for example ":=" or "<=". It
            // must be a key of the operator map, and the error reports the 1-based start of the
            // run.
            handleOtherSymbols(token, currentChar);
            if (!operators.containsKey(token.toString())) {
                throw new FormulaException("Unknown operator '" + token + "' at position "
                        + (characterPosition - token.length() + 1) + " , Formula = " + inputInfixExpression);
            }
        }

        // remember the last read token
        lastToken = token.toString();
        return lastToken;
    }

    /**
     * Returns the text between single quotes without the quotes and leaves the cursor after the
     * closing quote, so "'ab'" gives the token "ab".
     */
    private void handleStrValue(StringBuilder token) {
        while (characterPosition < infixExpressionLength) {
            characterPosition++;
            if ('\'' == inputInfixExpression.charAt(characterPosition)) {
                characterPosition++;
                break;
            }
            token.append(inputInfixExpression.charAt(characterPosition));
        }
    }

    /**
     * Gathers characters from '[' up to the first ']' and translates them like a brace reference.
     * If the symbol is non-empty, it replaces the token and the cursor moves past the ']'. If it
     * is empty, the raw text stays as the token and the cursor stays on the ']'.
     */
    private void handleDependencyForCollectorAdaptro(StringBuilder token) {
        while (characterPosition < infixExpressionLength) {
            //Append the current token with the new character
            token.append(inputInfixExpression.charAt(characterPosition));

            //Check for the end position with the end ]
            if (!isEndOfDependencyTokenForCollector()) {
                characterPosition++;
                continue;
            }

            //Get the dependency Id value.
            String translatedVertex = dependency.getDepencySymbol(resourceTypeId, token.toString());

            if (!translatedVertex.isEmpty()) {
                token.replace(0, token.length(), translatedVertex);
                characterPosition++;
            }
            break;
        }
    }

    @Important
    private boolean isEndOfDependencyTokenForCollector() {

        boolean returnValue = false;
        final char thisChar = inputInfixExpression.charAt(characterPosition);

        if (thisChar == ']') {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Takes digits and dots without checking their form, so "1.2.3" becomes one token; the
     * parser's number check rejects such a token later.
     */
    private void handleConstant(StringBuilder token, char constCurrentCharParam) {
        char constCurrentChar = constCurrentCharParam;
        while ((Character.isDigit(constCurrentChar) || constCurrentChar == '.')
                && characterPosition < infixExpressionLength) {
            token.append(inputInfixExpression.charAt(characterPosition++));
            constCurrentChar = updateCurrentChar();
        }
    }

    /**
     * Takes a name made of letters, digits and '_', for example "SUM_2" from "SUM_2(", and then
     * registers it if it is a supported keyword.
     */
    private void handleFunction(StringBuilder token, char constCurrentCharParam) {
        char constCurrentChar = constCurrentCharParam;
        while ((Character.isLetter(constCurrentChar) || Character.isDigit(constCurrentChar) || constCurrentChar == '_')
                && characterPosition < infixExpressionLength) {
            token.append(inputInfixExpression.charAt(characterPosition++));
            constCurrentChar = updateCurrentChar();
        }
        handleIfKeyword(token.toString());
    }

    private void handleOtherSymbols(StringBuilder token, char constCurrentCharParam) {
        char constCurrentChar = constCurrentCharParam;

        // The first character is always taken, because next() sends only non-regular characters
        // here.
        while (isNotRegularChar(constCurrentChar)) {
            token.append(inputInfixExpression.charAt(characterPosition));
            characterPosition++;
            constCurrentChar = updateCurrentChar();
            // Stops before a '-', so "*-5" splits into "*" and a '-' that can then be read as
            // unary.
            if ('-' == constCurrentChar) {
                break;
            }
        }
    }

    /**
     * Tells whether a character continues an operator run. Letters, digits, quotes, whitespace,
     * brackets, braces, parentheses and commas end it. The position test covers the 0 that
     * updateCurrentChar returns at the end.
     */
    private boolean isNotRegularChar(char constCurrentChar) {
        if (Character.isLetter(constCurrentChar) || Character.isDigit(constCurrentChar)) {
            return false;
        } else if (constCurrentChar == '\'' || Character.isWhitespace(constCurrentChar) || constCurrentChar == '(') {
            return false;
        } else if (constCurrentChar == '[' || constCurrentChar == ')' || constCurrentChar == ',') {
            return false;
        } else if (constCurrentChar == ']' || constCurrentChar == '{') {
            return false;
        } else if (characterPosition >= inputInfixExpression.length()) {
            return false;
        } else {
            return true;
        }
    }

    private void handleIfKeyword(String stringBuilder) {

        if (SuppFunctionBeanLoader.getInstance().isSupportedKeyword(stringBuilder)) {
            dependency.addKeywordDependencySymbols(stringBuilder);
        }
    }

    /**
     * Gathers characters from '{' until isEndOfDependencyToken is satisfied, then swaps in the
     * symbol for resourceTypeId. An empty symbol leaves both the raw text and the cursor in place,
     * as in the bracket case.
     */
    private void handleDependency(StringBuilder token) {
        while (characterPosition < infixExpressionLength) {
            //Append the current token with the new character
            token.append(inputInfixExpression.charAt(characterPosition));

            //Check for the end position with the end }
            if (!isEndOfDependencyToken()) {
                characterPosition++;
                continue;
            }

            //Get the dependency Id value.
            String translatedVertex = dependency.getDepencySymbol(resourceTypeId, token.toString());

            if (!translatedVertex.isEmpty()) {
                token.replace(0, token.length(), translatedVertex);
                characterPosition++;
            }
            break;
        }
    }

    /**
     * A '-' is unary only when a digit follows it directly and the previous token is absent, "(",
     * "," or an operator. So "2-3" is a subtraction, "(-3" is negative, and "-x" is never unary.
     */
    private boolean isUnaryMinus(char currentChar) {
        if (currentChar != '-') {
            return false;
        }

        final char nextChar = peekNextChar();
        if (!Character.isDigit(nextChar)) {
            return false;
        }

        if ("(".equals(lastToken)) {
            return true;
        } else if (",".equals(lastToken)) {
            return true;
        } else if (Tokens.isEmpty(lastToken)) {
            return true;
        } else if (operators.containsKey(lastToken)) {
            return true;
        }

        return false;
    }

    @Override
    public void remove() {
        throw new FormulaException("don't call remove.");
    }

    /**
     * Lets the parser report the current character position in its error messages.
     */
    public int getCharacterPosition() {
        return characterPosition;
    }

}
