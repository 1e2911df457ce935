package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;
import java.util.List;

/**
 * 一次申论作答的批改结果：得分、得分率、各得分点及其来源、命中的关键词和得分词、扣分原因。
 * corrected 为 false 时尚未批改，分数不可用。
 */
public class CorrectionDetailEntity implements Serializable {
    public String logId;
    public String code;
    public String answer;
    public boolean corrected;
    public boolean supportCorrection;
    public boolean ruleUpdated;
    public float score;
    public float totalScore;
    public float scoringRate;
    public List<ScorePoint> scorePoints;
    public List<KeyWord> keyWords;
    public List<ScoringWord> scoringWords;
    public List<String> deductPointReasons;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }

    public boolean isSupportCorrection() {
        return supportCorrection;
    }

    public void setSupportCorrection(boolean supportCorrection) {
        this.supportCorrection = supportCorrection;
    }

    public boolean isRuleUpdated() {
        return ruleUpdated;
    }

    public void setRuleUpdated(boolean ruleUpdated) {
        this.ruleUpdated = ruleUpdated;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(float scoringRate) {
        this.scoringRate = scoringRate;
    }

    public List<ScorePoint> getScorePoints() {
        return scorePoints;
    }

    public void setScorePoints(List<ScorePoint> scorePoints) {
        this.scorePoints = scorePoints;
    }

    public List<KeyWord> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(List<KeyWord> keyWords) {
        this.keyWords = keyWords;
    }

    public List<ScoringWord> getScoringWords() {
        return scoringWords;
    }

    public void setScoringWords(List<ScoringWord> scoringWords) {
        this.scoringWords = scoringWords;
    }

    public List<String> getDeductPointReasons() {
        return deductPointReasons;
    }

    public void setDeductPointReasons(List<String> deductPointReasons) {
        this.deductPointReasons = deductPointReasons;
    }

    /**
     * 一个得分点：要点内容、说明、得分和满分，以及它在材料中的来源。
     */
    public static class ScorePoint implements Serializable {
        public String content;
        public String explain;
        public float score;
        public float totalScore;
        public List<ScorePointSource> sources;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        public List<ScorePointSource> getSources() {
            return sources;
        }

        public void setSources(List<ScorePointSource> sources) {
            this.sources = sources;
        }
    }

    /**
     * 得分点在材料中的出处：材料 id、原文和显示用的引用名（如“资料1”）。
     */
    public static class ScorePointSource implements Serializable {
        public long materialId;
        public String content;
        public String reference;

        public long getMaterialId() {
            return materialId;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }
    }

    /**
     * 作答中命中的关键词：在作答文字中的起点和长度；extra 两项是排版时插入的额外字符数。
     */
    public static class KeyWord implements Serializable {
        public int offset;
        public int length;
        public int extraOffset;
        public int extraLength;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getExtraOffset() {
            return extraOffset;
        }

        public void setExtraOffset(int extraOffset) {
            this.extraOffset = extraOffset;
        }

        public int getExtraLength() {
            return extraLength;
        }

        public void setExtraLength(int extraLength) {
            this.extraLength = extraLength;
        }
    }

    /**
     * 作答中的得分词：位置、长度、分值；extra 两项同 KeyWord。
     */
    public static class ScoringWord implements Serializable {
        public int offset;
        public int length;
        public int extraOffset;
        public int extraLength;
        public float score;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getExtraOffset() {
            return extraOffset;
        }

        public void setExtraOffset(int extraOffset) {
            this.extraOffset = extraOffset;
        }

        public int getExtraLength() {
            return extraLength;
        }

        public void setExtraLength(int extraLength) {
            this.extraLength = extraLength;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }
}
