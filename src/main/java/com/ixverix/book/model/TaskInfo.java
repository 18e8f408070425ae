/*
 * Holds task and check-in data: TaskInfo wraps a Result plus a server_time value, and Result
 * splits into a list of CheckinList entries and a TaskList that holds separate Daily and Novice
 * lists. Every nested type is a plain getter/setter holder with no logic, so reads follow the
 * nesting: getResult, then getTask_list, then getDaily or getNovice. Each level can be null if it
 * was never set. Integer and Boolean fields start as null, while the long gold_coin and float
 * money fields start at 0, so a zero amount cannot be told apart from an unset one.
 */
package com.ixverix.book.model;

import java.util.List;

public class TaskInfo extends BaseResponseBean {

    /**
     * Null until setResult runs, so every chained read such as getResult().getTask_list() needs a
     * null check at each step.
     */
    private Result result;
    /**
     * An Integer wrapper: getServer_time returns null when unset, and unboxing it to int without a
     * check throws NullPointerException.
     */
    private Integer server_time;

    public Result getResult()
    {
        return result;
    }

    public Integer getServer_time()
    {
        return server_time;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void setServer_time(Integer server_time)
    {
        this.server_time = server_time;
    }

    /**
     * Groups the two collections; neither is created here, so both getters return null until their
     * setters are called.
     */
    public static class Result {
        /**
         * The list reference is stored as given, not copied.
         */
        private List<CheckinList> checkin_list;
        /**
         * A single TaskList object rather than a list; its own daily and novice lists carry the
         * entries.
         */
        private TaskList task_list;

        public List<CheckinList> getCheckin_list()
        {
            return checkin_list;
        }

        public TaskList getTask_list()
        {
            return task_list;
        }

        public void setCheckin_list(List<CheckinList> checkin_list)
        {
            this.checkin_list = checkin_list;
        }

        public void setTask_list(TaskList task_list)
        {
            this.task_list = task_list;
        }

        /**
         * One check-in slot. Its completed flag is an Integer here, whereas Novice and Daily use
         * Boolean for the same name, so code shared across these types cannot treat the field
         * uniformly.
         */
        public static class CheckinList {
            /**
             * Integer, not Boolean, so any test must compare numeric values and handle null.
             */
            private Integer completed;
            /**
             * A nullable Integer like the other wrapper fields.
             */
            private Integer day;
            /**
             * A primitive long, so an entry with no value set reads as 0 rather than null.
             */
            private long gold_coin;
            private Integer id;
            /**
             * A primitive float defaulting to 0.0f; float holds about seven significant digits, so
             * it is inexact for larger decimal amounts.
             */
            private float money;
            private String package_name;
            private String reward_type;
            /**
             * A nullable Integer; unboxing it unchecked throws NullPointerException when it was
             * never set.
             */
            private Integer status;

            public Integer getCompleted()
            {
                return completed;
            }

            public Integer getDay()
            {
                return day;
            }

            /**
             * Returns 0 for an unset value, since the field is a primitive.
             */
            public long getGold_coin()
            {
                return gold_coin;
            }

            public Integer getId()
            {
                return id;
            }

            /**
             * Returns 0.0f when never set.
             */
            public float getMoney()
            {
                return money;
            }

            public String getPackage_name()
            {
                return package_name;
            }

            public String getReward_type()
            {
                return reward_type;
            }

            public Integer getStatus()
            {
                return status;
            }

            public void setCompleted(Integer completed)
            {
                this.completed = completed;
            }

            public void setDay(Integer day)
            {
                this.day = day;
            }

            public void setGold_coin(long gold_coin)
            {
                this.gold_coin = gold_coin;
            }

            public void setId(Integer id)
            {
                this.id = id;
            }

            public void setMoney(float money)
            {
                this.money = money;
            }

            public void setPackage_name(String package_name)
            {
                this.package_name = package_name;
            }

            public void setReward_type(String reward_type)
            {
                this.reward_type = reward_type;
            }

            public void setStatus(Integer status)
            {
                this.status = status;
            }
        }

        /**
         * Keeps two separate lists; Novice and Daily have nearly the same fields but are distinct
         * classes, so a Novice entry cannot be placed in the daily list.
         */
        public static class TaskList {
            /**
             * Null until setDaily is called; the list is stored by reference.
             */
            private List<Daily> daily;
            /**
             * Null until setNovice is called; the list is stored by reference.
             */
            private List<Novice> novice;

            public List<Daily> getDaily()
            {
                return daily;
            }

            public List<Novice> getNovice()
            {
                return novice;
            }

            public void setDaily(List<Daily> daily)
            {
                this.daily = daily;
            }

            public void setNovice(List<Novice> novice)
            {
                this.novice = novice;
            }

            /**
             * Has the same fields as Daily plus sort, so code copying between the two must handle
             * that one extra field.
             */
            public static class Novice {
                private String alias;
                private String button;
                private Integer channel;
                /**
                 * A Boolean wrapper that can be null; an unchecked if (getCompleted()) throws
                 * NullPointerException when it is unset.
                 */
                private Boolean completed;


                private String cycle;
                private String desc;
                private String frequency;
                /**
                 * A primitive long, so a missing value reads as 0.
                 */
                private long gold_coin;
                private Integer id;
                /**
                 * An Integer wrapper, stored and returned as given with no conversion.
                 */
                private Integer last_time;
                /**
                 * A nullable Integer with no range check.
                 */
                private Integer limit_count;
                /**
                 * A primitive float defaulting to 0.0f, inexact for decimal fractions.
                 */
                private float money;
                /**
                 * Only Novice has this field; Daily has none.
                 */
                private Integer sort;
                private Integer status;
                private String title;
                private String type;

                public String getAlias()
                {
                    return alias;
                }

                public String getButton()
                {
                    return button;
                }

                public Integer getChannel()
                {
                    return channel;
                }

                /**
                 * May return null; callers should use Boolean.TRUE.equals(...) or check for null
                 * before branching on it.
                 */
                public Boolean getCompleted()
                {
                    return completed;
                }

                public String getCycle()
                {
                    return cycle;
                }

                public String getDesc()
                {
                    return desc;
                }

                public String getFrequency()
                {
                    return frequency;
                }

                /**
                 * Returns 0 when nothing was set.
                 */
                public long getGold_coin()
                {
                    return gold_coin;
                }

                public Integer getId()
                {
                    return id;
                }

                public Integer getLast_time()
                {
                    return last_time;
                }

                public Integer getLimit_count()
                {
                    return limit_count;
                }

                /**
                 * Returns 0.0f when nothing was set.
                 */
                public float getMoney()
                {
                    return money;
                }

                /**
                 * Nullable; sorting on it needs a null-tolerant comparator.
                 */
                public Integer getSort()
                {
                    return sort;
                }

                public Integer getStatus()
                {
                    return status;
                }

                public String getTitle()
                {
                    return title;
                }

                public String getType()
                {
                    return type;
                }

                public void setAlias(String alias)
                {
                    this.alias = alias;
                }

                public void setButton(String button)
                {
                    this.button = button;
                }

                public void setChannel(Integer channel)
                {
                    this.channel = channel;
                }

                public void setCompleted(Boolean completed)
                {
                    this.completed = completed;
                }

                public void setCycle(String cycle)
                {
                    this.cycle = cycle;
                }

                public void setDesc(String desc)
                {
                    this.desc = desc;
                }

                public void setFrequency(String frequency)
                {
                    this.frequency = frequency;
                }

                public void setGold_coin(long gold_coin)
                {
                    this.gold_coin = gold_coin;
                }

                public void setId(Integer id)
                {
                    this.id = id;
                }

                public void setLast_time(Integer last_time)
                {
                    this.last_time = last_time;
                }

                public void setLimit_count(Integer limit_count)
                {
                    this.limit_count = limit_count;
                }

                public void setMoney(float money)
                {
                    this.money = money;
                }

                public void setSort(Integer sort)
                {
                    this.sort = sort;
                }

                public void setStatus(Integer status)
                {
                    this.status = status;
                }

                public void setTitle(String title)
                {
                    this.title = title;
                }

                public void setType(String type)
                {
                    this.type = type;
                }
            }

            /**
             * The same shape as Novice without the sort field; otherwise the field types match one
             * to one.
             */
            public static class Daily {
                private String alias;
                private String button;
                private Integer channel;
                /**
                 * A nullable Boolean, like in Novice.
                 */
                private Boolean completed;
                private String cycle;

                private String desc;
                private String frequency;
                /**
                 * Primitive, so it defaults to 0.
                 */
                private long gold_coin;
                private Integer id;
                private Integer last_time;
                private Integer limit_count;
                /**
                 * Primitive float, defaulting to 0.0f.
                 */
                private float money;

                private Integer status;
                private String title;
                private String type;

                public String getAlias()
                {
                    return alias;
                }

                public String getButton()
                {
                    return button;
                }

                public Integer getChannel()
                {
                    return channel;
                }

                /**
                 * Can be null; test with Boolean.TRUE.equals rather than unboxing directly.
                 */
                public Boolean getCompleted()
                {
                    return completed;
                }

                public String getCycle()
                {
                    return cycle;
                }

                public String getDesc()
                {
                    return desc;
                }

                public String getFrequency()
                {
                    return frequency;
                }

                /**
                 * Returns 0 for an unset entry.
                 */
                public long getGold_coin()
                {
                    return gold_coin;
                }

                public Integer getId()
                {
                    return id;
                }

                public Integer getLast_time()
                {
                    return last_time;
                }

                public Integer getLimit_count()
                {
                    return limit_count;
                }

                public float getMoney()
                {
                    return money;
                }

                public Integer getStatus()
                {
                    return status;
                }

                public String getTitle()
                {
                    return title;
                }

                public String getType()
                {
                    return type;
                }

                public void setAlias(String alias)
                {
                    this.alias = alias;
                }

                public void setButton(String button)
                {
                    this.button = button;
                }

                public void setChannel(Integer channel)
                {
                    this.channel = channel;
                }

                public void setCompleted(Boolean completed)
                {
                    this.completed = completed;
                }

                public void setCycle(String cycle)
                {
                    this.cycle = cycle;
                }

                public void setDesc(String desc)
                {
                    this.desc = desc;
                }

                public void setFrequency(String frequency)
                {
                    this.frequency = frequency;
                }

                public void setGold_coin(long gold_coin)
                {
                    this.gold_coin = gold_coin;
                }

                public void setId(Integer id)
                {
                    this.id = id;
                }

                public void setLast_time(Integer last_time)
                {
                    this.last_time = last_time;
                }

                public void setLimit_count(Integer limit_count)
                {
                    this.limit_count = limit_count;
                }

                public void setMoney(float money)
                {
                    this.money = money;
                }

                public void setStatus(Integer status)
                {
                    this.status = status;
                }

                public void setTitle(String title)
                {
                    this.title = title;
                }

                public void setType(String type)
                {
                    this.type = type;
                }
            }
        }
    }
}
