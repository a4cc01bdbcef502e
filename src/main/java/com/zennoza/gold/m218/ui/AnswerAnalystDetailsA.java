package com.zennoza.gold.m218.ui;

/**
 * An answer analyst's page, opened from a question-and-answer row (extra analystId): the
 * analyst's homepage, starting on 答疑.
 */
public class AnswerAnalystDetailsA extends AnalystHomepageA {
}
