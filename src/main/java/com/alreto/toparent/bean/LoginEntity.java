/*
 * Nests a token pair two levels deep: getData() gives a DataBeanX with an int code, whose own
 * getData() gives a DataBean with token_key and token_value. Each step of
 * getData().getData().getToken_value() can yield null, so each level needs a check.
 */
package com.alreto.toparent.bean;

public class LoginEntity {
    private boolean result;
    private DataBeanX data;

    public boolean isResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int code;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String token_key;
            private String token_value;

            public String getToken_key() {
                return token_key;
            }

            public String getToken_value() {
                return token_value;
            }
        }
    }
}
