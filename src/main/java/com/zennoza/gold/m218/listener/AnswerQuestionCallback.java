/*
 * Single callback that delivers one answer entry parsed into AnswerQuestion.
 */
package com.zennoza.gold.m218.listener;

import com.zennoza.gold.m218.data.AnswerQuestion;

/**
 * 回调接口：获取“答疑”信息
 */
public interface AnswerQuestionCallback {
    void onAnswerQuestion(AnswerQuestion answerQuestion);
}
