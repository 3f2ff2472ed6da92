/*
 * Supplies the fixed, hard-coded entries for the app's list screens from one shared instance. Each
 * getter fills its own list the first time it is called and returns that same list object on every
 * later call, so the entries are built at most once while the list stays non-empty. Nothing is
 * read from disk or network; every entry is a TextBean built from literal strings and mipmap
 * resource ids. The getters are independent of each other and may be called in any order.
 */
package com.velbedor.pptsq.manager;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ppt栏目管理类(单例)
 */
public class ContentRepository {
    // 单例实例
    private static ContentRepository instance;
    public static String TAG = "DataManager";

    // 各种数据列表
    private List<TextBean> themeItems = new ArrayList<>();
    /**
     * Every list starts empty, and emptiness is what each getter checks before filling it, so a
     * caller that clears a returned list causes the next call to refill it with the same entries.
     */
    private List<TextBean> specialItems = new ArrayList<>();
    private List<TextBean> coursewareItems = new ArrayList<>();
    private List<TextBean> thesisItems = new ArrayList<>();
    private List<TextBean> defenseItems = new ArrayList<>();
    private List<TextBean> educationItems = new ArrayList<>();
    private List<TextBean> workplaceItems = new ArrayList<>();
    private List<TextBean> problemItems = new ArrayList<>();
    private List<TextBean> menuItems = new ArrayList<>();
    private List<TextBean> equityItems = new ArrayList<>();
    private List<TextBean> homeToolsItems = new ArrayList<>();

    /**
     * 私有构造函数，防止外部实例化
     */
    private ContentRepository() {
    }

    /**
     * 获取单例实例
     * @return ContentRepository 实例
     */
    public static ContentRepository getInstance() {
        // 检查实例是否为空
        if (instance == null) {
            // 同步块，避免多线程问题
            synchronized (ContentRepository.class) {
                // 再次检查实例是否为空
                if (instance == null) {
                    // The constructor does no work, so creating the instance is cheap and all list
                    // contents wait until their getter is first called.
                    instance = new ContentRepository();
                }
            }
        }
        // 返回单例实例
        return instance;
    }

    /**
     * 我的页面列表
     * @return menuItems 菜单项列表
     */
    public List<TextBean> getMenuItems() {
        // 检查列表是否为空
        if (menuItems.isEmpty()) {
            // 添加菜单项
            menuItems.add(new TextBean(0, "会员充值", "智能写作帮手", R.mipmap.icon_mine_main_menu_00));
            // All three menu entries carry id 0, so the id cannot tell them apart and only their
            // position in the list distinguishes them.
            menuItems.add(new TextBean(0, "我的收藏", "使用更方便", R.mipmap.icon_mine_main_menu_01));
            menuItems.add(new TextBean(0, "我的作品", "查看更方便", R.mipmap.icon_mine_main_menu_02));
        }

        // The returned list is the stored field itself, so anything a caller adds or removes is
        // seen by every later caller.
        return menuItems;
    }

    /**
     * 题目列表
     * @return themeItems 题目列表
     */
    public List<TextBean> getThemeItems() {
        // 检查列表是否为空
        if (themeItems.isEmpty()) {
            // 添加题目项
            themeItems.add(new TextBean(0, "项目管理中的风险预判与应对机制", "运动处方在慢性病预防中的临床实践", R.mipmap.icon_theme_01));
            // The ids here follow list position, 0, 1, 2, so an item's id equals its index.
            themeItems.add(new TextBean(1, "初中语文高效学习方法分享", "校园国风文化节活动策划方案", R.mipmap.icon_theme_02));
            themeItems.add(new TextBean(2, "小猫宠物饲养注意事项", "家庭年度消费成本总结分析", R.mipmap.icon_theme_03));
        }

        return themeItems;
    }

    /**
     * 课件列表
     * @return coursewareItems 课件列表
     */
    public List<TextBean> getCoursewareItems() {
        // 检查列表是否为空
        if (coursewareItems.isEmpty()) {
            // 添加课件项
            coursewareItems.add(new TextBean(0, "幼儿园课件", "智启童趣课堂", R.mipmap.ic_courseware_ppt_00));
            // As with the theme list, ids 0 to 4 match the index of each entry.
            coursewareItems.add(new TextBean(1, "小学课件", "适配小学全学段", R.mipmap.ic_courseware_ppt_01));
            coursewareItems.add(new TextBean(2, "初高中课件", "深度学术探索", R.mipmap.ic_courseware_ppt_02));
            coursewareItems.add(new TextBean(3, "大学课件", "学酣科思维强化", R.mipmap.ic_courseware_ppt_03));
            coursewareItems.add(new TextBean(4, "职业培训", "职业成长新引擎", R.mipmap.ic_courseware_ppt_04));
        }

        return coursewareItems;
    }

    /**
     * 论文答辩列表
     * @return thesisItems 论文答辩列表
     */
    public List<TextBean> getThesisItems() {
        // 检查列表是否为空
        if (thesisItems.isEmpty()) {
            // 添加论文答辩项
            thesisItems.add(new TextBean(0, "毕业答辩", "答辩通关秘籍", R.mipmap.ic_paper_ppt_00));
            thesisItems.add(new TextBean(1, "开题报告", "研究方向可视化", R.mipmap.ic_paper_ppt_01));
            // The ids 0 to 3 again follow list order.
            thesisItems.add(new TextBean(2, "课程汇报", "聚焦课程核心", R.mipmap.ic_paper_ppt_02));
            thesisItems.add(new TextBean(3, "课题申报", "攻克申报难点", R.mipmap.ic_paper_ppt_03));
        }

        return thesisItems;
    }

    /**
     * 答辩列表
     * @return defenseItems 答辩列表
     */
    public List<TextBean> getDefenseItems() {
        // 检查列表是否为空
        if (defenseItems.isEmpty()) {
            // 添加答辩项
            defenseItems.add(new TextBean(0, "毕业答辩PPT", "逻辑严谨 ·清晰表达·自信答辩"));
            // These entries are built without an image resource, using the two-string constructor,
            // as the education list also does.
            defenseItems.add(new TextBean(1, "开题报告PPT", "研究蓝图·创新点挖掘·价值论证"));
            defenseItems.add(new TextBean(2, "课程汇报PPT", "重点突出·条理清晰·生动展示"));
        }

        return defenseItems;
    }

    /**
     * 权益列表
     * @return equityItems 权益列表
     */
    public List<TextBean> getEquityItems() {
        // 检查列表是否为空
        if (equityItems.isEmpty()) {
            // 添加权益项
            equityItems.add(new TextBean(0, "AI生成ppt", R.mipmap.ic_equity_1));
            // Equity entries pass one label and an icon, with ids 0 to 3 matching position.
            equityItems.add(new TextBean(1, "海量素材", R.mipmap.ic_equity_2));
            equityItems.add(new TextBean(2, "导出ppt", R.mipmap.ic_equity_3));
            equityItems.add(new TextBean(3, "AI文案", R.mipmap.ic_equity_4));

        }

        return equityItems;
    }

    /**
     * 工作列表
     * @return workplaceItems 工作列表
     */
    public List<TextBean> getWorkplaceItems() {
        // 检查列表是否为空
        if (workplaceItems.isEmpty()) {
            // 添加工作项
            workplaceItems.add(new TextBean(0, "工作总结", "工作成果可视化", R.mipmap.ic_workplace_ppt_00));
            workplaceItems.add(new TextBean(1, "项目提案", "宣讲项目核心优势", R.mipmap.ic_workplace_ppt_01));
            workplaceItems.add(new TextBean(2, "项目汇报", "项目进展全透视", R.mipmap.ic_workplace_ppt_02));
            workplaceItems.add(new TextBean(3, "政策宣讲", "复杂政策简单讲", R.mipmap.ic_workplace_ppt_03));
        }

        return workplaceItems;
    }

    /**
     * 首页工具列表: id -1 文档总结, -2 长文本生成PPT, 其余为 FormatConversionActivity 的转换类型
     * @return homeToolsItems 工具列表
     */
    public List<TextBean> getHomeToolsItems() {
        if (homeToolsItems.isEmpty()) {
            // Both negative-id tools reuse the same icon, ic_home_tools_04, so the icon cannot
            // identify which of the two was chosen.
            homeToolsItems.add(new TextBean(-1, "文档总结", R.mipmap.ic_home_tools_04));
            homeToolsItems.add(new TextBean(-2, "长文本生成PPT", R.mipmap.ic_home_tools_04));
            // List order and id differ here: this third entry holds id 3 while the next three hold
            // 0, 1 and 2, and id 4 appears nowhere, so the row index cannot be used in place of
            // the id.
            homeToolsItems.add(new TextBean(3, "PDF转Word", R.mipmap.ic_home_tools_00));
            homeToolsItems.add(new TextBean(0, "PDF转Excel", R.mipmap.ic_home_tools_00));
            homeToolsItems.add(new TextBean(1, "PDF转PPT", R.mipmap.ic_home_tools_00));
            homeToolsItems.add(new TextBean(2, "PDF转图片", R.mipmap.ic_home_tools_00));
            // Icons are grouped by source format: PDF entries use _00, PPT entries _01, image _02
            // and Word _03.
            homeToolsItems.add(new TextBean(5, "PPT转PDF", R.mipmap.ic_home_tools_01));
            homeToolsItems.add(new TextBean(6, "PPT转图片", R.mipmap.ic_home_tools_01));
            homeToolsItems.add(new TextBean(8, "PPT转Word", R.mipmap.ic_home_tools_01));
            homeToolsItems.add(new TextBean(7, "图片转PDF", R.mipmap.ic_home_tools_02));
            homeToolsItems.add(new TextBean(9, "Word转PPT", R.mipmap.ic_home_tools_03));
            homeToolsItems.add(new TextBean(10, "Word转PDF", R.mipmap.ic_home_tools_03));
        }
        return homeToolsItems;
    }

    /**
     * 特殊列表
     * @return specialItems 特殊列表
     */
    public List<TextBean> getSpecialItems() {
        // 检查列表是否为空
        if (specialItems.isEmpty()) {
            // 添加特殊项
            specialItems.add(new TextBean(0, R.mipmap.img_special_01));
            // Special entries carry only an id and an image, with ids 0 to 3 in list order.
            specialItems.add(new TextBean(1, R.mipmap.img_special_02));
            specialItems.add(new TextBean(2, R.mipmap.img_special_03));
            specialItems.add(new TextBean(3, R.mipmap.img_special_04));
        }

        return specialItems;
    }

    /**
     * 问题列表
     * @return problemItems 问题列表
     */
    public List<TextBean> getProblemItems() {
        // 检查列表是否为空
        if (problemItems.isEmpty()) {
            // 添加问题项
            problemItems.add(new TextBean("重复扣款", null, 0, R.mipmap.icon_problem_01));
            // Problem entries use a different constructor: the label comes first and the index, 0
            // to 5 in list order, comes third, while the second argument is always null here.
            problemItems.add(new TextBean("支付成功会员未到账", null, 1, R.mipmap.icon_problem_02));
            problemItems.add(new TextBean("设备登录限制冲突", null, 2, R.mipmap.icon_problem_03));
            problemItems.add(new TextBean("购买了会员但功能无法使用", null, 3, R.mipmap.icon_problem_04));
            problemItems.add(new TextBean("发票开具问题", null, 4, R.mipmap.icon_problem_05));
            problemItems.add(new TextBean("其他问题", null, 5, R.mipmap.icon_problem_06));
        }
        return problemItems;
    }

    /**
     * 场景列表
     * @return educationItems 场景列表
     */
    public List<TextBean> getEducationItems() {
        // 检查列表是否为空
        if (educationItems.isEmpty()) {
            // 添加场景项
            educationItems.add(new TextBean(0, "幼儿园", "重点突出·条理清晰·生动展示"));
            // Education entries cover the same five levels as the courseware list, with the same
            // ids 0 to 4, but carry taglines instead of icons.
            educationItems.add(new TextBean(1, "小学", "学科启蒙 ·夯实基础·优质课堂"));
            educationItems.add(new TextBean(2, "初高中", "学术领航 高阶思维·前沿探索"));
            educationItems.add(new TextBean(3, "大学", "考点精讲·重难点突破·精准提分"));
            educationItems.add(new TextBean(4, "职业培训", "行业定制·实战导向·职场赋能"));
        }

        return educationItems;
    }

}
