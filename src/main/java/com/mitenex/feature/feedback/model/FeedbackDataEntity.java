/*
 * Mutable holder for a single public string, feedback_id, which stays null until set.
 */
package com.mitenex.feature.feedback.model;

/**
 * 保存feedback_id
 */
public class FeedbackDataEntity {

    public String feedback_id;

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }
}
