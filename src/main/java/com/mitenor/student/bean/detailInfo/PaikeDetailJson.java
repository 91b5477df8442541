/*
 * Holds the detail of one scheduled class in two nested levels: PaikeDetailJson wraps a DataBean,
 * and DataBean holds class-level fields plus a list of StudyPackDetailBean entries. None of the
 * types has any logic. Each getter returns its field and each setter assigns it, with no checks or
 * conversion. No call order is required. A field that is never set keeps its Java default: null
 * for Strings and the list, 0 for longs, false for booleans.
 */
package com.mitenor.student.bean.detailInfo;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/**
 * Anything BaseJson declares is inherited here; this class adds only the data field and its two
 * accessors.
 */
public class PaikeDetailJson extends BaseJson {

    /**
     * Null until setData is called, so a chained call such as getData().getTeacherName() throws
     * NullPointerException on an instance whose data was never filled.
     */
    private DataBean data;

    /**
     * Returns the stored DataBean reference itself, so changes made through the returned object
     * show up in this instance.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and filled without an enclosing PaikeDetailJson
     * instance and attached afterwards with setData.
     */
    public static class DataBean {

        /**
         * These two values and the class start and end times are primitive longs, so an unset
         * value reads as 0 rather than null, and 0 cannot be told apart from a real value of 0.
         */
        private long avaliablePastPlanEndTime;
        private long avaliablePastStartTime;
        /**
         * type, consumed and the grade fields are Strings rather than enums, numbers or booleans,
         * so callers compare them by text and must expect null when unset.
         */
        private String type;
        private String consumed;
        private long classEndTime;
        private String teacherName;
        private String lessonPreparationGrade;
        private long classStartTime;
        private String studentComment;
        private String teacherGrade;
        private String crmStudentId;
        private String teacherUserId;
        private String teacherFeedback;
        private String studentName;
        private String coursePlanId;
        /**
         * Defaults to false, so an instance that never had setIsPast called reports the class as
         * not past.
         */
        private boolean isPast;
        private String subjectName;

        /**
         * Stays null until setStudyPackDetail runs, which is a different state from an empty list;
         * code that iterates it must handle null separately from zero entries.
         */
        private List<StudyPackDetailBean> studyPackDetail;

        public long getAvaliablePastStartTime() {
            return avaliablePastStartTime;
        }

        public void setAvaliablePastStartTime(long avaliablePastStartTime) {
            this.avaliablePastStartTime = avaliablePastStartTime;
        }

        public long getAvaliablePastPlanEndTime() {
            return avaliablePastPlanEndTime;
        }

        public void setAvaliablePastPlanEndTime(long avaliablePastPlanEndTime) {
            this.avaliablePastPlanEndTime = avaliablePastPlanEndTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getConsumed() {
            return consumed;
        }

        public void setConsumed(String consumed) {
            this.consumed = consumed;
        }

        public long getClassEndTime() {
            return classEndTime;
        }

        public void setClassEndTime(long classEndTime) {
            this.classEndTime = classEndTime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getLessonPreparationGrade() {
            return lessonPreparationGrade;
        }

        public void setLessonPreparationGrade(String lessonPreparationGrade) {
            this.lessonPreparationGrade = lessonPreparationGrade;
        }

        public long getClassStartTime() {
            return classStartTime;
        }

        public void setClassStartTime(long classStartTime) {
            this.classStartTime = classStartTime;
        }

        public String getStudentComment() {
            return studentComment;
        }

        public void setStudentComment(String studentComment) {
            this.studentComment = studentComment;
        }

        public String getTeacherGrade() {
            return teacherGrade;
        }

        public void setTeacherGrade(String teacherGrade) {
            this.teacherGrade = teacherGrade;
        }

        public String getCrmStudentId() {
            return crmStudentId;
        }

        public void setCrmStudentId(String crmStudentId) {
            this.crmStudentId = crmStudentId;
        }

        public String getTeacherUserId() {
            return teacherUserId;
        }

        public void setTeacherUserId(String teacherUserId) {
            this.teacherUserId = teacherUserId;
        }

        public String getTeacherFeedback() {
            return teacherFeedback;
        }

        public void setTeacherFeedback(String teacherFeedback) {
            this.teacherFeedback = teacherFeedback;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getCoursePlanId() {
            return coursePlanId;
        }

        public void setCoursePlanId(String coursePlanId) {
            this.coursePlanId = coursePlanId;
        }

        /**
         * Under JavaBeans naming, the getter isIsPast and the setter setIsPast together form a
         * property called isPast, which matches the field name.
         */
        public boolean isIsPast() {
            return isPast;
        }

        public void setIsPast(boolean isPast) {
            this.isPast = isPast;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        /**
         * Returns the held list reference, not a copy, so adding or removing entries through it
         * changes the list this DataBean holds.
         */
        public List<StudyPackDetailBean> getStudyPackDetail() {
            return studyPackDetail;
        }

        /**
         * Stores the caller's list reference directly, so later changes the caller makes to that
         * list are visible through getStudyPackDetail.
         */
        public void setStudyPackDetail(List<StudyPackDetailBean> studyPackDetail) {
            this.studyPackDetail = studyPackDetail;
        }

        /**
         * One entry of the studyPackDetail list. Every field is a String except three booleans:
         * two deleted flags and the convert-to-PDF flag.
         */
        public static class StudyPackDetailBean {
            private String classhourStudypackLinkCreateBy;
            /**
             * sutdypackCoursePlanId, courseplanId and the outer DataBean.coursePlanId are three
             * independent fields, and nothing here keeps them equal to one another.
             */
            private String sutdypackCoursePlanId;
            private String sutdypackState;
            private String classhourTitle;
            private String classhourStudypackLinkUpdateBy;
            /**
             * The deleted flags default to false, so an entry whose flags were never set reads as
             * not deleted.
             */
            private boolean sutdypackIsDeleted;
            private String classhourStudypackLinkExt;
            private boolean classhourStudypackLinkIsDeleted;
            /**
             * The create and update timestamps in this class are Strings, unlike the long times in
             * DataBean. Ordering them needs parsing, and plain string order matches time order
             * only when every value has the same fixed-width format.
             */
            private String classhourStudypackLinkUpdateAt;
            private String classhourStudypackLinkId;
            private String sutdypackCreateAt;
            private String classhourStudypackLinkCreateAt;
            private String courseplanId;
            private String sutdypackCreatorTeacherUserId;
            private String sutdypackGradeId;
            private String sutdypackCreateBy;
            private String sutdypackUpdateBy;
            private String sutdypackSubjectId;
            private String sutdypackExt;
            /**
             * studypackId and sutdypackId are separate fields with separate accessors; setting one
             * leaves the other unchanged.
             */
            private String studypackId;
            private String sutdypackType;
            /**
             * A String rather than a boolean, so getIsDelivered returns text or null, and callers
             * must test its content.
             */
            private String isDelivered;
            private String sutdypackRemark;
            private String sutdypackId;
            private String sutdypackTitle;
            private String sutdypackUpdateAt;
            private String sutdypackViedoUrl;
            private String sutdypackUrl;
            /**
             * Under JavaBeans naming, the accessors isConvertToPdf and setConvertToPdf form a
             * property called convertToPdf, not isConvertToPdf. A tool that maps by property name
             * therefore uses a different key from one that maps by field name.
             */
            private boolean isConvertToPdf;

            /**
             * Returns the raw field; false when never set.
             */
            public boolean isConvertToPdf() {
                return isConvertToPdf;
            }

            /**
             * Assigns without this because the parameter name differs from the field name, so the
             * field is not shadowed.
             */
            public void setConvertToPdf(boolean convertToPdf) {
                isConvertToPdf = convertToPdf;
            }

            /**
             * Returns sutdypackId, which is a separate field from studypackId read by
             * getStudypackId.
             */
            public String getSutdypackId() {
                return sutdypackId;
            }

            public void setSutdypackId(String sutdypackId) {
                this.sutdypackId = sutdypackId;
            }

            public String getClasshourStudypackLinkId() {
                return classhourStudypackLinkId;
            }

            public void setClasshourStudypackLinkId(String classhourStudypackLinkId) {
                this.classhourStudypackLinkId = classhourStudypackLinkId;
            }

            public String getClasshourStudypackLinkCreateBy() {
                return classhourStudypackLinkCreateBy;
            }

            public void setClasshourStudypackLinkCreateBy(String classhourStudypackLinkCreateBy) {
                this.classhourStudypackLinkCreateBy = classhourStudypackLinkCreateBy;
            }

            public String getSutdypackCoursePlanId() {
                return sutdypackCoursePlanId;
            }

            public void setSutdypackCoursePlanId(String sutdypackCoursePlanId) {
                this.sutdypackCoursePlanId = sutdypackCoursePlanId;
            }

            public String getSutdypackState() {
                return sutdypackState;
            }

            public void setSutdypackState(String sutdypackState) {
                this.sutdypackState = sutdypackState;
            }

            public String getClasshourTitle() {
                return classhourTitle;
            }

            public void setClasshourTitle(String classhourTitle) {
                this.classhourTitle = classhourTitle;
            }

            /**
             * Returns the stored text unchanged; nothing here checks whether it is a well-formed
             * URL, and it is null when unset.
             */
            public String getSutdypackViedoUrl() {
                return sutdypackViedoUrl;
            }

            public void setSutdypackViedoUrl(String sutdypackViedoUrl) {
                this.sutdypackViedoUrl = sutdypackViedoUrl;
            }

            public String getClasshourStudypackLinkUpdateBy() {
                return classhourStudypackLinkUpdateBy;
            }

            public void setClasshourStudypackLinkUpdateBy(String classhourStudypackLinkUpdateBy) {
                this.classhourStudypackLinkUpdateBy = classhourStudypackLinkUpdateBy;
            }

            /**
             * Reads the deleted flag of the study pack itself. The flag of the link record is a
             * separate field, read by isClasshourStudypackLinkIsDeleted.
             */
            public boolean isSutdypackIsDeleted() {
                return sutdypackIsDeleted;
            }

            public void setSutdypackIsDeleted(boolean sutdypackIsDeleted) {
                this.sutdypackIsDeleted = sutdypackIsDeleted;
            }

            public String getClasshourStudypackLinkExt() {
                return classhourStudypackLinkExt;
            }

            public void setClasshourStudypackLinkExt(String classhourStudypackLinkExt) {
                this.classhourStudypackLinkExt = classhourStudypackLinkExt;
            }

            public String getClasshourStudypackLinkUpdateAt() {
                return classhourStudypackLinkUpdateAt;
            }

            public void setClasshourStudypackLinkUpdateAt(String classhourStudypackLinkUpdateAt) {
                this.classhourStudypackLinkUpdateAt = classhourStudypackLinkUpdateAt;
            }

            public String getSutdypackCreateAt() {
                return sutdypackCreateAt;
            }

            public void setSutdypackCreateAt(String sutdypackCreateAt) {
                this.sutdypackCreateAt = sutdypackCreateAt;
            }

            public String getCourseplanId() {
                return courseplanId;
            }

            public void setCourseplanId(String courseplanId) {
                this.courseplanId = courseplanId;
            }

            public String getSutdypackCreatorTeacherUserId() {
                return sutdypackCreatorTeacherUserId;
            }

            public void setSutdypackCreatorTeacherUserId(String sutdypackCreatorTeacherUserId) {
                this.sutdypackCreatorTeacherUserId = sutdypackCreatorTeacherUserId;
            }

            public String getSutdypackGradeId() {
                return sutdypackGradeId;
            }

            public void setSutdypackGradeId(String sutdypackGradeId) {
                this.sutdypackGradeId = sutdypackGradeId;
            }

            public String getSutdypackCreateBy() {
                return sutdypackCreateBy;
            }

            public void setSutdypackCreateBy(String sutdypackCreateBy) {
                this.sutdypackCreateBy = sutdypackCreateBy;
            }

            /**
             * Independent of sutdypackIsDeleted, so an entry can have one deleted flag true and
             * the other false.
             */
            public boolean isClasshourStudypackLinkIsDeleted() {
                return classhourStudypackLinkIsDeleted;
            }

            public void setClasshourStudypackLinkIsDeleted(boolean classhourStudypackLinkIsDeleted) {
                this.classhourStudypackLinkIsDeleted = classhourStudypackLinkIsDeleted;
            }

            public String getSutdypackUpdateBy() {
                return sutdypackUpdateBy;
            }

            public void setSutdypackUpdateBy(String sutdypackUpdateBy) {
                this.sutdypackUpdateBy = sutdypackUpdateBy;
            }

            /**
             * Like the video URL, this is returned as stored, with no validation or normalisation.
             */
            public String getSutdypackUrl() {
                return sutdypackUrl;
            }

            public void setSutdypackUrl(String sutdypackUrl) {
                this.sutdypackUrl = sutdypackUrl;
            }

            public String getSutdypackSubjectId() {
                return sutdypackSubjectId;
            }

            public void setSutdypackSubjectId(String sutdypackSubjectId) {
                this.sutdypackSubjectId = sutdypackSubjectId;
            }

            public String getSutdypackExt() {
                return sutdypackExt;
            }

            public void setSutdypackExt(String sutdypackExt) {
                this.sutdypackExt = sutdypackExt;
            }

            /**
             * Reads studypackId, not sutdypackId; the two accessors differ only in spelling and
             * return different fields.
             */
            public String getStudypackId() {
                return studypackId;
            }

            public void setStudypackId(String studypackId) {
                this.studypackId = studypackId;
            }

            public String getSutdypackType() {
                return sutdypackType;
            }

            public void setSutdypackType(String sutdypackType) {
                this.sutdypackType = sutdypackType;
            }

            /**
             * Returns the String as stored. A value of "true" and a value of null both come back
             * unchanged, since nothing converts the text.
             */
            public String getIsDelivered() {
                return isDelivered;
            }

            public void setIsDelivered(String isDelivered) {
                this.isDelivered = isDelivered;
            }

            public String getClasshourStudypackLinkCreateAt() {
                return classhourStudypackLinkCreateAt;
            }

            public void setClasshourStudypackLinkCreateAt(String classhourStudypackLinkCreateAt) {
                this.classhourStudypackLinkCreateAt = classhourStudypackLinkCreateAt;
            }

            public String getSutdypackRemark() {
                return sutdypackRemark;
            }

            public void setSutdypackRemark(String sutdypackRemark) {
                this.sutdypackRemark = sutdypackRemark;
            }

            public String getSutdypackTitle() {
                return sutdypackTitle;
            }

            public void setSutdypackTitle(String sutdypackTitle) {
                this.sutdypackTitle = sutdypackTitle;
            }

            /**
             * Neither nested class overrides equals, hashCode or toString, so two entries holding
             * identical values are still unequal, and they behave that way as keys in hash-based
             * collections.
             */
            public String getSutdypackUpdateAt() {
                return sutdypackUpdateAt;
            }

            public void setSutdypackUpdateAt(String sutdypackUpdateAt) {
                this.sutdypackUpdateAt = sutdypackUpdateAt;
            }
        }
    }
}
