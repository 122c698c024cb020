/*
 * Response envelope for one user's education record. Its DataBean holds five Strings, and both
 * levels define toString for logging.
 */
package com.velvetec.main.mvp.account.bean;

public class EducationEntity {

    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        // Prints data through DataBean's own toString, giving one nested line.
        return "EducationEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Every field is a free-form String, so no allowed values or year order are enforced here.
     */
    public static class DataBean {
        /**
         * educate : 学历
         * eduType : 毕业类型
         * graduateYear : 毕业年份
         * school : 学校名称
         * startYear : 入学年份
         */

        private String educate;
        private String eduType;
        private String graduateYear;
        private String school;
        private String startYear;

        public String getEduType() {
            return eduType;
        }

        public String getEducate() {
            return educate;
        }

        public String getGraduateYear() {
            return graduateYear;
        }

        public String getSchool() {
            return school;
        }

        public String getStartYear() {
            return startYear;
        }

        public void setEduType(String eduType) {
            this.eduType = eduType;
        }

        public void setEducate(String educate) {
            this.educate = educate;
        }

        public void setGraduateYear(String graduateYear) {
            this.graduateYear = graduateYear;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        @Override
        public String toString() {
            // Prints eduType before educate, the reverse of the order in which the fields are
            // declared.
            return "DataBean{" +
                    "eduType='" + eduType + '\'' +
                    ", educate='" + educate + '\'' +
                    ", graduateYear='" + graduateYear + '\'' +
                    ", school='" + school + '\'' +
                    ", startYear='" + startYear + '\'' +
                    '}';
        }
    }
}
