/*
 * Plain String bean for a user's company, education, industry and emergency contact details, used
 * as the info field of CredentialEntity.DataBean. It defines no toString, so it prints in the
 * default class-name-and-hash form.
 */
package com.velvetec.main.mvp.account.bean;

public class CerOtherInfo {
    private String userId;
    private String userType;
    /**
     * The company and contact fields are named differently from those in CertInfoEntity.DataBean
     * (compAddr versus companyAddr, emergPhone versus urgentContactMobile), so one bean cannot
     * stand in for the other.
     */
    private String compAddr;
    private String compName;
    /**
     * The education fields resemble EducationEntity.DataBean's, but the graduation year is named
     * graduYear rather than graduateYear.
     */
    private String educate;
    private String emergName;
    private String emergPhone;
    private String emergRelation;
    /**
     * Years are Strings, so no range or order between startYear and graduYear is checked.
     */
    private String graduYear;
    /**
     * indusId and industryName are stored separately; setting one never updates the other.
     */
    private String indusId;
    private String industryName;
    private String profession;
    private String school;
    private String startYear;

    public String getCompAddr() {
        return compAddr;
    }

    public String getCompName() {
        return compName;
    }

    public String getEducate() {
        return educate;
    }

    public String getEmergName() {
        return emergName;
    }

    public String getEmergPhone() {
        return emergPhone;
    }

    public String getEmergRelation() {
        return emergRelation;
    }

    public String getGraduYear() {
        return graduYear;
    }

    public String getIndusId() {
        return indusId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getProfession() {
        return profession;
    }

    public String getSchool() {
        return school;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setCompAddr(String compAddr) {
        this.compAddr = compAddr;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public void setEducate(String educate) {
        this.educate = educate;
    }

    public void setEmergName(String emergName) {
        this.emergName = emergName;
    }

    public void setEmergPhone(String emergPhone) {
        this.emergPhone = emergPhone;
    }

    public void setEmergRelation(String emergRelation) {
        this.emergRelation = emergRelation;
    }

    public void setGraduYear(String graduYear) {
        this.graduYear = graduYear;
    }

    public void setIndusId(String indusId) {
        this.indusId = indusId;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
