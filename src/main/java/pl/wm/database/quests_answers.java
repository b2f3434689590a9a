/*
 * Carries one answer row, linked to its question by question_id. It holds no session or DAO, so it
 * has no lazy relations and no delete, update or refresh of its own. hasImage and getImageUrl work
 * on the stored image value.
 */
package pl.wm.database;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for an answer to a quest question; a score above 0 marks a correct answer.
 */
public class quests_answers {

    private Long id;
    private Long question_id;
    private String answer;
    private Integer score;
    private String image;
    private Integer position;

    public quests_answers() {
    }

    public quests_answers(Long id) {
        this.id = id;
    }

    public quests_answers(Long id, Long question_id, String answer, Integer score, String image, Integer position) {
        this.id = id;
        this.question_id = question_id;
        this.answer = answer;
        this.score = score;
        this.image = image;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public boolean hasImage() {
        // Returns false for both null and an empty string, so an empty column counts as no image.
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        // Passes the stored value to DataHelpers.imageUrl unchanged, even when it is null or
        // empty; call hasImage first where that matters.
        return DataHelpers.imageUrl(image);
    }
}
