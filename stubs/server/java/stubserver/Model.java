package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The records the server keeps. Field names are those of seed.json; image and file fields hold
 * paths under this server ("files/…") or absolute URLs.
 */
final class Model {
    private Model() {
    }

    static final class School {
        String scID, scName, scCode, attendanceType, isAdmission, status, flag, type;
        String sharpness, faceScore, lat, lng, inTime, outTime, logo;
        double temperature;
        JsonObject map;
    }

    static final class Grade {
        String gradeID, gradeName, gradeCode, levelID, scID;
    }

    static final class Clazz {
        String classID, className, classCode, gradeID;
    }

    static final class Teaching {
        String classID, subject;
        boolean head;
    }

    static final class Teacher {
        String teacherID, teacherName, teacherTitle, scID, mobilePhone, status, sex;
        /** Image record of the base face photo, or null when there is none. */
        String imgID;
        /** "1" face accepted, "0" rejected, null when there is no face photo. */
        String effective;
        boolean dormManager;
        List<Teaching> teaching = new ArrayList<>();
    }

    static final class User {
        int userId;
        String username, password, nickname, avatar, teacherID, patriarchID, pushUserId;
        int sex;
        List<String> types = new ArrayList<>();
        long createTime;
    }

    static final class Patriarch {
        String patriarchID, realName, imgID;
        int userID;
    }

    static final class Image {
        String imgID, bindID, type, url;
        long created;
    }

    static final class Student {
        String studID, studCode, studName, sex, classID, imgID, isQualified, isBus, isDetention, busNumber,
                eduStartDate;
        List<String> guardianPhones = new ArrayList<>();
    }

    static final class Member {
        int userID;
        String reID, reText, isFamilyManage = "0", isEscort = "0";
    }

    static final class FamilyGroup {
        String familyID, studID;
        List<Member> members = new ArrayList<>();
    }

    static final class Relation {
        String reID, reCode, reText;
    }

    static final class Card {
        String cardID, cardHexCode, serialNo, scID;
        /** free, bound, lost, reissued, disabled or cancelled. */
        String state;
        /** "2" teacher or "3" student, with holderId, while the card has a holder. */
        String holderType, holderId;
    }

    static final class Notice {
        String anID, aTitle, aContents, scID;
        int aType, scopeFlag, createID, daysAgo;
        List<String> classIDList = new ArrayList<>();
        List<String> files = new ArrayList<>();
        long createDate;
        Set<Integer> readBy = new LinkedHashSet<>();
    }

    static final class HomeworkClass {
        String classid, subtitle;
    }

    static final class Homework {
        String homeworkID, teacherID, title, content;
        int daysAgo;
        List<String> imgList = new ArrayList<>();
        List<HomeworkClass> classes = new ArrayList<>();
        long createDate;
        Set<String> readBy = new LinkedHashSet<>();
    }

    static final class LeaveBill {
        String id, taskId, studID, teacherID, type, strBeginDate, strEndDate, beginMorning, endMorning, days,
                content, status, message;
        int createdDaysAgo, beginDaysAgo, endDaysAgo;
        long createdate, approveDate;
    }

    static final class Swipe {
        String personType, personId, days, time, inOrOut, type, deviceSN, deviceName, img;
        Double temperature;
        transient LocalDate date;
    }

    static final class Meal {
        String recipeName;
        List<String> dishes = new ArrayList<>();
    }

    static final class Recipe {
        String scID;
        int dayofweek;
        List<Meal> meals = new ArrayList<>();
    }

    static final class Lesson {
        String sortbyID, nameRemark;
        List<String> lessons = new ArrayList<>();
        List<String> teachers = new ArrayList<>();
    }

    static final class Timetable {
        String classID, curriName;
        List<Lesson> rows = new ArrayList<>();
    }

    static final class Banner {
        String rotationID, title, pic, isShow, sort, scID;
    }

    static final class Point {
        String lat, lng;
    }

    static final class Bus {
        String busNumber, scID, driverName, driverPhone, drivingPermit, driversLicense, driverPhoto, busPhoto;
        List<String> teacherIDs = new ArrayList<>();
        /** Start times (HH:mm:ss) of the daily trips along the track. */
        List<String> trips = new ArrayList<>();
        int pointSeconds;
        List<Point> track = new ArrayList<>();
    }

    static final class Room {
        String roomName;
        List<String> studIDs = new ArrayList<>();
    }

    static final class Floor {
        String floorID, floorName;
        List<Room> rooms = new ArrayList<>();
    }

    static final class Building {
        String buildingID, name, scID, location;
        List<Floor> floors = new ArrayList<>();
    }

    static final class DormCheckin {
        String studID, days, time;
        transient LocalDate date;
    }

    static final class Product {
        String productId, productCode, productName, type, cycle, description, scID;
        int price, presentPrice, discount;
    }

    static final class OrderItem {
        String accepterPhone, reText;
        int accepterUserId, amount;
    }

    static final class Order {
        String orderId, orderNo, productId, orderType, studID, payer, phone;
        int userId, amount, orderMoney;
        List<OrderItem> items = new ArrayList<>();
        boolean paid;
        long createTime, payTime;
        /** Last day of the semesters the order covers, set when it is paid. */
        String endTime;
    }

    static final class StoredFile {
        String contentType;
        byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class SmsCode {
        String phone, key, code;
        long expiry;
    }

    static final class AppVersion {
        String appKey, version, file, note;
    }
}
