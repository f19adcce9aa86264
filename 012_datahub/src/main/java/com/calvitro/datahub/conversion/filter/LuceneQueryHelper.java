/*
 * Turns Lucene-syntax query strings into a flat list of field/text Terms, and parses
 * operator-prefixed date strings, for the filter factories. parseQueryString parses with one
 * shared QueryParser, then parseQuery walks the resulting tree, recursing into BooleanQuery
 * clauses and collecting each TermQuery's term. Any other query kind yields no terms. The shared
 * parser and the shared date format keep mutable state, so each use is synchronized on that
 * object.
 */
package com.calvitro.datahub.conversion.filter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.dto.filter.ComparisonOperator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.core.WhitespaceAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LuceneQueryHelper provide helper methods to parse a Lucene query string.
 *
 */
public final class LuceneQueryHelper {
	private static final Logger logger = LoggerFactory.getLogger(LuceneQueryHelper.class);
	/**
	 * Reads timestamps from year down to seconds with no separators, in the JVM default time zone.
	 * SimpleDateFormat is lenient unless told otherwise.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	private static final Analyzer ANALYZER = new WhitespaceAnalyzer();
	/**
	 * The first argument is the default field: a value written without a field name, such as
	 * SUCCESS alone, gets this string as its field. WhitespaceAnalyzer splits only on whitespace
	 * and keeps case, so status text still matches enum valueOf exactly.
	 */
	private static final QueryParser LUCENE_PARSER = new QueryParser("Request query parser", ANALYZER);

	public static List<Term> parseQueryString(String queryString) throws ParseException {
		Query query;
		// Calls are serialized because a single parser instance is shared across threads.
		synchronized (LUCENE_PARSER) {
			query = LUCENE_PARSER.parse(queryString);
		}
		return parseQuery(query);
	}

	public static Pair<Date,ComparisonOperator> parseDateTimeWithOperator(String dateString) {
		// A null operator is rejected with an error listing every allowed operator string.
		ComparisonOperator operator = ComparisonOperator.fromQueryString(dateString);
		if (operator == null) {
			throw new ConversionException(
					"Filter field startdate must begin with one of " + StringUtils.join(ComparisonOperator.operatorStringValues(), ','));
		}
		// replaceFirst treats the operator string as a regular expression and removes its first
		// match. For example, with operator string ">=", the text ">=X" becomes "X", which is then
		// parsed as the date.
		String operatorRemovedDateString = dateString.replaceFirst(operator.getOperatorString(), "");
		try {
			Date date;
			// Parsing happens under the lock. A string the pattern cannot read becomes a
			// ConversionException that names the pattern.
			synchronized (DATE_FORMAT) {
				date = DATE_FORMAT.parse(operatorRemovedDateString);
			}
			return new ImmutablePair<Date, ComparisonOperator>(date, operator);
		} catch (java.text.ParseException e) {
			throw new ConversionException(
					"Date String " + operatorRemovedDateString + " can not be parsed by format " + DATE_FORMAT.toPattern());
		}

	}


	/**
	 * For example, "status:(A B)", as built by DataItemFilterFactory.convertToQueryString, parses
	 * to a BooleanQuery of two TermQueries and yields two status terms. Phrase, wildcard, range
	 * and other query types are logged and dropped.
	 */
	private static List<Term> parseQuery(Query query) {
		if (query instanceof BooleanQuery) {
			return parseBooleanQuery((BooleanQuery) query);
		} else if (query instanceof TermQuery) {
			return parseTermQuery((TermQuery) query);
		}
		// An unsupported query kind is only logged. The caller gets an empty list, which the
		// factories treat like an empty filter.
		logger.warn("Query : {} can not be parsed.", query);
		return new ArrayList<>();
	}

	private static List<Term> parseBooleanQuery(BooleanQuery booleanQuery) {
		List<Term> terms = new ArrayList<>();
		// Clause occur flags are ignored and terms are flattened in clause order. As a result, a
		// negated clause such as -status:X still contributes its term.
		for (BooleanClause queryClause : booleanQuery.clauses()) {
			terms.addAll(parseQuery(queryClause.getQuery()));
		}
		return terms;
	}

	private static List<Term> parseTermQuery(TermQuery termQuery) {
		List<Term> terms = new ArrayList<>();
		terms.add(termQuery.getTerm());
		return terms;
	}


}
