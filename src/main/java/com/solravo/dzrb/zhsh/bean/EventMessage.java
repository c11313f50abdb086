/*
 * Groups small message types: login carries an account and text, logout carries text, the two
 * heart clicks carry an id, and RefreshScore carries nothing, so only its type conveys meaning.
 * Each nested class is static, so it can be built without an EventMessage instance.
 */
package com.solravo.dzrb.zhsh.bean;

public class EventMessage {
    public static class LoginMessage{
        public Account account;
        public String msg;
        public LoginMessage(Account account,String msg){
            this.account=account;
            this.msg=msg;
        }
    }

    public static class LogoutMessage{
        public String msg;
        public LogoutMessage(String msg){
            this.msg=msg;
        }
    }

    public static class FupinHeartClick{
        public int id;
        public FupinHeartClick(int id){
            this.id=id;
        }
    }

    public static class ActivityHeartClick{
        public int id;
        public ActivityHeartClick(int id){
            this.id=id;
        }
    }

    public static class RefreshScore{

    }
}
