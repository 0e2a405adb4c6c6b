package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * All cards of the user: anti-loss pairs, trace cards and rail cards.
 */
public class AllOneCityCardBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LoseCardsBean> loseCards;
        private List<TranceCardsBean> tranceCards;
        private List<RailCardsBean> railCards;

        public List<LoseCardsBean> getLoseCards() {
            return loseCards;
        }

        public List<TranceCardsBean> getTranceCards() {
            return tranceCards;
        }

        public List<RailCardsBean> getRailCards() {
            return railCards;
        }

        public static class LoseCardsBean {
            private MotherCardBean motherCard;
            private SonCardBean sonCard;

            public MotherCardBean getMotherCard() {
                return motherCard;
            }

            public SonCardBean getSonCard() {
                return sonCard;
            }

            public static class MotherCardBean {
                private String mac;
                private String nickName;
                private int level;
                private int status;

                public String getMac() {
                    return mac;
                }

                public String getNickName() {
                    return nickName;
                }

                public int getLevel() {
                    return level;
                }

                public int getStatus() {
                    return status;
                }
            }

            public static class SonCardBean {
                private String mac;
                private String nickName;
                private int level;
                private int status;

                public String getMac() {
                    return mac;
                }

                public String getNickName() {
                    return nickName;
                }

                public int getLevel() {
                    return level;
                }

                public int getStatus() {
                    return status;
                }
            }
        }

        public static class TranceCardsBean {
            private String mac;
            private String nickName;
            private int level;
            private int status;
            private int type;

            public String getMac() {
                return mac;
            }

            public String getNickName() {
                return nickName;
            }

            public int getLevel() {
                return level;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }
        }

        public static class RailCardsBean {
            private String mac;
            private String nickName;
            private int level;
            private int status;
            private int type;

            public String getMac() {
                return mac;
            }

            public String getNickName() {
                return nickName;
            }

            public int getLevel() {
                return level;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }
        }
    }
}
