package com.misara.srv.calculation.calculator.sdk.dependency.inf;

import com.misara.srv.calculation.calculator.sdk.util.Tuple;

/**
 * Maps between calculation symbols and tokens for non-keywords, and tracks which non-keywords each
 * keyword depends on.
 */
public interface DependencyIf {
	
	/**
	 * 
	 * 根据非关键词计算符号获取对应token值
	 * 
	 * @param currentSymbol 当前计算符号
	 * @return token
	 */
	String getDependencyToken(String currentSymbol);

	/**
	 * 
	 * 根据非关键词token获取对应计算符号
	 * 
	 * @param resourceSpecId 资源规格ID
	 * @param currentToken 当前计算token
	 * @return	dependency symbol
	 */
	String getDepencySymbol(int resourceSpecId, String currentToken);

	/**
	 * 
	 * 获取本次计算所有关键词中依赖的非关键词，不同关键词可能会依赖不同非关键词
	 * 
	 * @param keyword 关键词
	 */
	void addKeywordDependencySymbols(String keyword);

	/**
	 * 
	 * 获取本次关键词对应依赖的非关键词对象
	 * @param keyword 关键词
	 * @return keyword对应依赖的非关键词对象
	 */
	Tuple<String, Integer> getKeywordSymbol(String keyword);

	/**
	 * 
	 * 获取下一个非关键词计算符号
	 * @return	下一个非关键词计算符号
	 */
	String getNextSymbol();

	/**
	 * Clears the state gathered for one calculation so the next one starts fresh.
	 */
	void reset();

	
	
}
