/*
 * Holds the formula calculator's shared constants: operator and function symbols, delimiters,
 * precedence levels, dependency prefixes, time and aggregation codes, and the error value. It also
 * has a few static helpers for strings and numbers. The constants are compile-time values, so
 * classes that read them keep their own copies, and changing a value only takes effect in a class
 * once that class is recompiled. The helpers keep no state. isNumeric, notNull and isEmpty accept
 * null; the parsing, trimming and regex helpers expect a non-null string.
 */
package com.misara.srv.calculation.calculator.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Tokens {

	/**
	 * Private so the class is reached only through its static members.
	 */
	private Tokens() {
	}

	// -----------------------------------------
	// -------- FUNCTION DECLARATION -----------
	public static final String ADD = "+";
	public static final String SUBTRACT = "-";
	public static final String MULTIPLY = "*";
	public static final String DIVIDE = "/";
	/**
	 * Each logical operator has two spellings: && or AND, and || or OR.
	 */
	public static final String AND = "&&";
	public static final String AND_EXT = "AND";
	public static final String OR = "||";
	public static final String OR_EXT = "OR";
	public static final String EQUAL = "==";
	public static final String STR_EQUAL = ":=";
	public static final String SINGLE_EQUAL = "=";
	public static final char PLUS = '+';
	public static final char MINUS = '-';
	public static final String GT = ">";
	public static final String GTEQ = ">=";
	public static final String LT = "<";
	public static final String LTEQ = "<=";
	public static final String NOTEQ = "!=";
	public static final String NOT = "NOT";
	public static final String MAX = "MAX";
	public static final String MIN = "MIN";
	public static final String SUM = "SUM";
	public static final String AVG = "AVG";
	public static final String IF = "IF";
	public static final String ISNULL = "ISNULL";
	public static final String ABS = "ABS";
	
	// ----------------------------------------
	// -------- FORMULA DECLARATION -----------
	// ----------------------------------------

	public static final int FIRST_INDEX = 0;
	public static final int FIRST_PARAM = 0;
	public static final int SECOND_PARAM = 1;
	public static final int THIRD_PARAM = 2;
	/**
	 * These are fixed argument counts from 1 to 3; VARIABLE_ARGUMENTS below uses -1, which lies
	 * outside that range.
	 */
	public static final int UNARY = 1;
	public static final int BINARY = 2;
	public static final int TERNARY = 3;
	public static final double FALSE = 0.0;
	public static final double TRUE = 1.0;
	public static final char DECIMAL = '.';
	public static final char OPEN_PARENTHESIS_CHAR = '(';
	public static final char VALUE_APOSTROPHE_CHAR = '\'';
	public static final char CLOSE_PARENTHESIS_CHAR = ')';
	public static final char UNDER_SCORE = '_';
	public static final char VALUE_SEPARATOR = ',';
	/**
	 * In Java source this is the two-character regex \b, a word boundary, so a name wrapped in it
	 * matches whole words only: \bA\b finds A in A+1 but not in AB.
	 */
	public static final String REPLACE_ALL = "\\b";
	public static final char MINUS_CHAR = '-';
	/**
	 * The char with code 0, which is also the default value of an unset char field.
	 */
	public static final char NULL_CHAR = 0;
	public static final String OPEN_PARENTHESIS_STR = "(";
	public static final String CLOSE_PARENTHESIS_STR = ")";
	public static final String VALUE_SEPARATOR_STR = ",";
	public static final int NEXT_TWO_CHAR = 2;
	public static final String NEXT_DEPNDENCY_TOKEN = "},";
	public static final boolean LEFT_ASSOCIATIVE = true;
	public static final boolean RIGHT_ASSOCIATIVE = false;
	/**
	 * Higher numbers bind tighter: multiply and divide 30, add and subtract 20, the four ordering
	 * comparisons 10, equality and inequality 7, AND 4, OR 2. With these levels a + b > c && d
	 * groups as ((a + b) > c) && d.
	 */
	public static final int ADD_PRECEDENCE = 20;
	public static final int SUB_PRECEDENCE = 20;
	public static final int MULTIPLY_PRECEDENCE = 30;
	public static final int DIVIDE_PRECEDENCE = 30;
	public static final int BOOLEAN_AND_PRECEDENCE = 4;
	public static final int BOOLEAN_OR_PRECEDENCE = 2;
	public static final int BOOLEAN_GT_PRECEDENCE = 10;
	public static final int BOOLEAN_GTEQ_PRECEDENCE = 10;
	public static final int BOOLEAN_LT_PRECEDENCE = 10;
	public static final int BOOLEAN_LTEQ_PRECEDENCE = 10;
	public static final int BOOLEAN_EQ_PRECEDENCE = 7;
	public static final int BOOLEAN_NOTEQ_PRECEDENCE = 7;
	public static final int AVERAGE_CONST = 2;
	public static final int VARIABLE_ARGUMENTS = -1;
	public static final String START_OF_PARAMETER = OPEN_PARENTHESIS_STR;
	public static final String DEFAULT_FORMULA_CHECK_VALUE = "1";
	/**
	 * Dependencies are wrapped in braces and resolvers in square brackets;
	 * COLL_ADAPT_START_DEPENDENCY and COLL_ADAPT_END_DEPENDENCY use the same bracket characters.
	 */
	public static final char START_DEPENDENCY_BRACE = '{';
	public static final char END_DEPENDENCY_BRACE = '}';
	public static final char START_RESOLVER_BRACE = '[';
	public static final char END_RESOLVER_BRACE = ']';
	public static final char DEPENDENCY_SEPERATOR = '.';
	public static final double COLLECTOR_ERROR = -1879048191;
	public static final String INDI_CALCULATE_IN_BOTH = "BOTH";
	public static final String DEFAULT_VALUE_FOR_VARARG = "0";
	public static final String DEPENDENCY_TOKEN_SEPRATORS = "\\.[]";
	public static final int ALLOWED_DELAY_FOR_AGAGRGEATION = 4;
	public static final int THRESHOLD_FACTOR_FOR_AGGRGEATION_SCHEDULING = 3;
	public static final int ALLOWED_TOKENS_FOR_INDI_OR_PROP = 2;
	public static final int MIN_ALLOWED_TOKENS_FOR_GROUP_DEPDENCY = 4;
	public static final int MIN_ALLOWED_TOKENS_FOR_TIME_DEPDENCY = 2;
	public static final int MIN_ALLOWED_TOKENS_FOR_OTHER_RESOURCE_DEPDENCY = 4;
	public static final int MIN_ALLOWED_TOKENS_FOR_THRESHOLD_INDICATOR = 3;
	public static final int BASE_INDEX_FOR_GROUP_DEPNDENCY = 0;
	public static final int BASE_INDEX_FOR_SINGLE_INPUT_DEPNDENCY = 0;
	public static final int RES_TYPE_TOKEN = 1;
	public static final int PROPERTY_TOKEN = 2;
	public static final int INDICATOR_TOKEN = 3;
	public static final int ZERO = 0;
	public static final int SKIP_NO_OF_CHAR_FOR_ID = 2;
	public static final int WRONG_INDEX = -1;
	public static final String LOOKUP_CHAR_FOR_DEPENDENCY = ":";
	/**
	 * The backslash makes this a literal pipe when used as a regular expression, so splitting A|B
	 * with it gives A and B; a bare | would match the empty string and split between every
	 * character.
	 */
	public static final String LOOKUP_CHAR_FOR_MULTIPLE_FORMULA = "\\|";
	/**
	 * Each prefix is the opening dependency brace followed by one letter, so each is two
	 * characters long, the same number as SKIP_NO_OF_CHAR_FOR_ID.
	 */
	public static final String INDICATOR_PREFIX = "{I";
	public static final String PROPERTY_PREFIX = "{P";
	public static final String THRESHOLD_PREFIX = "{T";
	public static final String RESOURCE_PREFIX = "{R";
	public static final String SYMBOL_PREFIX = "V_";
	public static final String SEPRATOR = "_";
	public static final String EMPTY = "";
	public static final int STATE_MACHINE_ERROR = -1;
	public static final int STATE_MACHINE_SUCCESS = 0;
	public static final String REPLACEMENT_START_KEY = "<";
	public static final String REPLACEMENT_END_KEY = ">";
	
	//HISTORY DURATIONS
	public static final int QUARTERLY = 15;
	/**
	 * These values are chained multiples: DAILY 1440 = 24 × 60, WEEKLY 10080 = 7 × 1440, MONTHLY
	 * 43200 = 30 × 1440 and YEARLY 525600 = 365 × 1440.
	 */
	public static final int HOURLY = 60;
	public static final int HOURLY_TIME = 55;
	public static final int DAILY = 1440;
	public static final int DAILY_TIME = 1;
	public static final int WEEKLY = 10080;
	public static final int WEEKLY_TIME = 2;
	public static final int MONTHLY = 43200;
	public static final int MONTHLY_TIME = 1;
	public static final int YEARLY = 525600;
	public static final int YEARLY_TIME = 0;
	public static final int MS_IN_ONE_MIN = 60 * 1000;
	public static final int SYNCH_DELAY = 30;
	public static final int MS_IN_ONE_HOUR = 60 * 60 * 1000;
	/**
	 * All the millisecond counts fit in an int; the largest, 86,400,000, would overflow int
	 * arithmetic if multiplied by 25 or more.
	 */
	public static final int MS_IN_ONE_DAY = 24 * 60 * 60 * 1000;
	public static final int MS_IN_ONE_SEC = 1000;
	/**
	 * 3 × 60 × 1000 = 180,000 ms; NAP_TIME is a single minute.
	 */
	public static final int SLEEP_TIME = 3 * 60 * 1000;
	public static final int NAP_TIME = MS_IN_ONE_MIN;
	public static final int TIMER_THREAD = 1;
	public static final int NO_OF_DAYS_IN_WEEK = 7;
	public static final int LAST_WEEK_OFFSET = 5;
	/**
	 * Months are zero-based from 0 to 11, as java.util.Calendar numbers them, which gives
	 * TOTAL_MONTHS 12.
	 */
	public static final int FIRST_MONTH = 0;
	public static final int LAST_MONTH = 11;
	public static final int TOTAL_MONTHS = LAST_MONTH + 1;
	public static final int TOTAL_HOURS_IN_DAY = 24;
	public static final int LEAP_YEAR = 1;
	public static final int NOT_A_LEAP_YEAR = 0;
	
	//AGGREGATION TYPE
	public static final int AGGREGATION_TYPE_NONE = 0;
	public static final int AGGREGATION_TYPE_AVERAGING = 1;
	public static final int AGGREGATION_TYPE_ADDITIVE = 2;
	public static final int AGGREGATION_TYPE_MAXIMUM = 3;
	public static final int AGGREGATION_TYPE_MINIMUM = 4;
	public static final int AGGREGATION_TYPE_LATEST = 5;
	/**
	 * Each CALC_ code is its plain code plus 20, e.g. AVERAGING 1 and CALC_AVERAGING 21.
	 */
	public static final int AGGREGATION_TYPE_CALC_AVERAGING = 21;
	public static final int AGGREGATION_TYPE_CALC_ADDITIVE = 22;
	public static final int AGGREGATION_TYPE_CALC_MAXIMUM = 23;
	public static final int AGGREGATION_TYPE_CALC_MINIMUM = 24;
	public static final int AGGREGATION_TYPE_CALC_LATEST = 25;
	
	//HISTORY DATA PERIOD TYPE
	public static final int HISTORY_DATA_PERIOD_TYPE_CONTINOUS_PERIOD = 0;
	public static final int HISTORY_DATA_PERIOD_TYPE_SECONDS = 1;
	public static final int HISTORY_DATA_PERIOD_TYPE_MINUTES = 2;
	public static final int HISTORY_DATA_PERIOD_TYPE_HOURS = 3;
	public static final int HISTORY_DATA_PERIOD_TYPE_DAYS = 4;
	public static final int HISTORY_DATA_PERIOD_TYPE_WEEKS = 5;
	public static final int HISTORY_DATA_PERIOD_TYPE_MONTHS = 6;
	public static final int HISTORY_DATA_PERIOD_TYPE_QUARTER = 7;
	public static final int HISTORY_DATA_PERIOD_TYPE_YEAR = 0;
	
	//COMMON CONSTANTS
	public static final int SINGLE_ELEMENT = 1;

	public static final int MEMORY_IN_KILOBYTES = 1024;
	
	public static final int MEMORY_IN_MEGABYTES = 1024;
	/**
	 * ERRORVALUE, COLLECTOR_ERROR and ERRORVALUE_STR carry the same integer. A double holds any
	 * int exactly, so an exact comparison against ERRORVALUE works.
	 */
	public static final double ERRORVALUE = -1879048191;
	public static final String ERRORVALUE_STR = "-1879048191";
	/**
	 * Output is year-month-day, a literal space, hours:minutes:seconds.millis, then an offset such
	 * as +01:00, or Z at UTC.
	 */
	public static final String LONG_DATE_FORMAT = "yyyy-MM-dd' 'HH:mm:ss.SSSXXX";
	public static final char COLL_ADAPT_START_DEPENDENCY = '[';
	public static final char COLL_ADAPT_END_DEPENDENCY = ']';
	public static final String SWITCH_STR = "SWITCH";
	public static final String SEMICOLON_STR=";";
	public static final String AT_STR = "@";

	/**
	 * getValue returns the number passed to the constructor, not ordinal(), so reordering the
	 * constants keeps LARGE 0, MINUTE 1 and REPLAYTASK 2.
	 */
	public static enum InventoryScaleEnum {
		LARGE(0), MINUTE(1), REPLAYTASK(2);
		private int value;

		private InventoryScaleEnum(int i) {
			value = i;
		}

		public int getValue() {
			return value;
		}
	};
	
	/**
	 * matches() must cover the whole string, and \d is ASCII 0-9. So 12 is true, while -1, 1.5 and
	 * the empty string are false; null returns false before the regex runs.
	 */
	public static boolean isNumeric(String thisToken) {
		if (notNull(thisToken)) {
			return thisToken.matches("\\d+?");
		}
		return false;
	}
	/**
	 * Accepts an optional single leading minus, then digits, then an optional dot with at least
	 * one digit after it. -3.25 and 7 pass; +3, .5 and 3. fail. The token must not be null.
	 */
	public static boolean isNumericOrDecimal(String thisToken){
		return thisToken.matches("^(?:(?:\\-{1})?\\d+(?:\\.{1}\\d+)?)$");
	}

	/**
	 * Throws NumberFormatException for null, for non-digit text and for values outside int range,
	 * such as 2147483648; toLong below works the same way for the long range.
	 */
	public static int toInt(String thisToken){
		return Integer.parseInt(thisToken);
	}
	
	public static long toLong(String thisToken){
		return Long.parseLong(thisToken);
	}

	public static boolean notNull(Object thisObject) {
		boolean notNull = true;
		if (null == thisObject) {
			notNull = false;
		}
		return notNull;
	}
	
	/**
	 * The opposite of notNull: this is true only for null, so an empty string or collection counts
	 * as not empty.
	 */
	public static boolean isEmpty(Object thisObject) {
		boolean empty = false;
		if (null == thisObject) {
			empty = true;
		}
		return empty;
	}
	
	/**
	 * The long is read as epoch milliseconds and printed in the JVM default time zone. A new
	 * SimpleDateFormat is made on each call, so callers never share one.
	 */
	public static String getPrintableDateAndTime(long time) {
		return (new SimpleDateFormat(LONG_DATE_FORMAT, Locale.ENGLISH))
				.format(time);
	}
	
	/**
	 * Removes every whitespace run, including runs inside the text, so " a + b " becomes "a+b".
	 */
	public static String trimAllWhiteSpaces(String input){
		return input.replaceAll("\\s+","");
	}
	
	public static String removeNamesInformula(String input){
		// The lazy .*? removes each quoted span on its own: A+'x'+'y' becomes A++, while a greedy
		// pattern would give A+. An unpaired apostrophe is left in place.
		return input.replaceAll("'.*?'", "");
	}
	
	public static boolean containsErrorValue(double firstArgument,double secondArgument){
		// Double.compare returns 0 only for an exact match, so containsErrorValue(5.0, ERRORVALUE)
		// is true, and a value that differs from ERRORVALUE by any fraction is not treated as the
		// error value.
		return 0== Double.compare(ERRORVALUE, firstArgument) || 0== Double.compare(ERRORVALUE, secondArgument);
	}

	/**
	 * The same value as java.util.Calendar.SUNDAY.
	 */
	public static final int WEEK_START_SUNDAY = 1;

	
}
