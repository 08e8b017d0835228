/*
 * Gson-mapped tree of regions: the top list holds ChildrenBean nodes, and each node's children
 * list holds the next level, so one type serves every level.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 省市区三级地址（无 code/message）。
 */
public class QuyuAddres {
    private List<ChildrenBean> list;

    public List<ChildrenBean> getList() {
        return list;
    }

    public void setList(List<ChildrenBean> list) {
        this.list = list;
    }

    /**
     * 一个地区，children 为下一级。isclick 只用于界面高亮，JSON 里没有。
     */
    public static class ChildrenBean {
        private int id;
        private String name;
        /**
         * The tree ends where this is null or empty, so code walking it must test both before
         * descending.
         */
        private List<ChildrenBean> children;
        /**
         * Public and set directly by UI code; Gson finds no such key, so every parsed node starts
         * false.
         */
        public boolean isclick;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }
    }
}
