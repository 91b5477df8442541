/*
 * Models a nested response for course recommendations. A top-level data object carries a list of
 * recommended courses and a list of slides. Each course nests an introduction with a teaching
 * target and a list of content and material pairs. Every class here only stores and returns
 * values, and setters keep the references they receive, so lists are shared with the caller rather
 * than copied. No field has an initializer, so any object, list or String reads as null, and the
 * two int fields read as zero, until its setter runs.
 */
package com.mitenor.student.bean.home;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

public class CourseRecommendListJson extends BaseJson {

    /**
     * Null until setData is called, so a caller walking down to getData().getCourseRecommendList()
     * must check each level for null.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Groups the two lists; because it is static nested, it can be created without an enclosing
     * CourseRecommendListJson instance.
     */
    public static class DataEntity {
        private List<CourseRecommendListEntity> courseRecommendList;
        /**
         * Each slide carries only a path String.
         */
        private List<SlidesEntity> slides;

        public void setCourseRecommendList(List<CourseRecommendListEntity> courseRecommendList) {
            this.courseRecommendList = courseRecommendList;
        }

        public void setSlides(List<SlidesEntity> slides) {
            this.slides = slides;
        }

        public List<CourseRecommendListEntity> getCourseRecommendList() {
            return courseRecommendList;
        }

        public List<SlidesEntity> getSlides() {
            return slides;
        }

        /**
         * One recommended course; courseId and courseNum are ints, so an absent value reads as 0
         * rather than null, while teacherId is a String.
         */
        public static class CourseRecommendListEntity {

            private int courseId;
            private String courseUrl;
            private String name;
            private String teacherId;
            private String teacherName;
            private String fitCrowd;
            private int courseNum;
            /**
             * The per-course introduction sits inside each course entry, so every course can have
             * its own teaching target and item list.
             */
            private CourseIntroductionEntity courseIntroduction;

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public void setCourseUrl(String courseUrl) {
                this.courseUrl = courseUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setFitCrowd(String fitCrowd) {
                this.fitCrowd = fitCrowd;
            }

            public void setCourseNum(int courseNum) {
                this.courseNum = courseNum;
            }

            public void setCourseIntroduction(CourseIntroductionEntity courseIntroduction) {
                this.courseIntroduction = courseIntroduction;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getCourseUrl() {
                return courseUrl;
            }

            public String getName() {
                return name;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getFitCrowd() {
                return fitCrowd;
            }

            public int getCourseNum() {
                return courseNum;
            }

            public CourseIntroductionEntity getCourseIntroduction() {
                return courseIntroduction;
            }

            /**
             * Same two fields as CourseIntroductionJson, but a separate type that does not extend
             * BaseJson, so the two cannot be passed in place of each other.
             */
            public static class CourseIntroductionEntity {

                private String teachingTarget;
                private List<IntroductionsEntity> introductions;

                public void setTeachingTarget(String teachingTarget) {
                    this.teachingTarget = teachingTarget;
                }

                public void setIntroductions(List<IntroductionsEntity> introductions) {
                    this.introductions = introductions;
                }

                public String getTeachingTarget() {
                    return teachingTarget;
                }

                public List<IntroductionsEntity> getIntroductions() {
                    return introductions;
                }

                /**
                 * One content and material pair; both are plain Strings with no format enforced
                 * here.
                 */
                public static class IntroductionsEntity {

                    private String courseContent;
                    private String courseMaterial;

                    public void setCourseContent(String courseContent) {
                        this.courseContent = courseContent;
                    }

                    public void setCourseMaterial(String courseMaterial) {
                        this.courseMaterial = courseMaterial;
                    }

                    public String getCourseContent() {
                        return courseContent;
                    }

                    public String getCourseMaterial() {
                        return courseMaterial;
                    }
                }
            }
        }

        /**
         * Nested directly under DataEntity rather than under the course entry, so slides belong to
         * the whole response, not to a single course.
         */
        public static class SlidesEntity {

            private String path;

            public void setPath(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
