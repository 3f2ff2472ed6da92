/*
 * Home screen that fills four grids from ContentRepository: courseware, paper and prompt lists in
 * two columns, and tools in four. Each click handler reads the tapped item from its adapter by
 * position and then switches on the item's id, not the position. Most ids open a dedicated
 * activity with "key", "title" and sample lists as extras. Some ids go to navigateToPrompt with a
 * fixed prompt id, which PromptManager resolves into the extras for PromptToPptActivity. Ids
 * without a case are ignored.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.aiui.activity.main.CoursewareToPptActivity;
import com.velbedor.pptsq.aiui.activity.main.LongTextToPptActivity;
import com.velbedor.pptsq.aiui.activity.tools.DocumentSummaryActivity;
import com.velbedor.pptsq.aiui.activity.tools.FormatConversionActivity;
import com.velbedor.pptsq.aiui.adapter.rv.HomeToolsRVAdapter;
import com.velbedor.pptsq.aiui.activity.main.PaperToPptActivity;
import com.velbedor.pptsq.aiui.activity.main.PromptToPptActivity;
import com.velbedor.pptsq.aiui.adapter.rv.TextBeanAdapter;
import com.velbedor.pptsq.manager.ContentRepository;
import com.velbedor.pptsq.manager.PromptManager;
import com.velbedor.pptsq.manager.SampleDataManager;
import com.velbedor.pptsq.network.bean.SortInfo;
import com.velbedor.pptsq.network.bean.TextBean;

import java.io.Serializable;
import java.util.List;

import app.binding.PptCreateView;

public class PptCreateFragment extends BaseBindingFragment<PptCreateView> {

    private TextBeanAdapter coursewareAdapter;
    private TextBeanAdapter promptAdapter;
    private TextBeanAdapter paperAdapter;

    @Override
    protected void initData() {
        RxBus.get().register(this);

        initCoursewareList();
        initPaperList();
        initPromptList();
        initToolsList();
    }

    private void initToolsList() {
        HomeToolsRVAdapter toolsAdapter = new HomeToolsRVAdapter();
        // Each tool click reads the item back from this same adapter by position before routing
        // it.
        toolsAdapter.setData(ContentRepository.getInstance().getHomeToolsItems());
        toolsAdapter.setOnItemClickListener((adapter, view, position) -> onToolsItemClick(toolsAdapter.getItem(position)));
        getBinding().mainServiceRv.setAdapter(toolsAdapter);
        // Four columns for tools, against two for each of the other three lists.
        getBinding().mainServiceRv.setLayoutManager(new GridLayoutManager(requireContext(), 4));
    }

    /** Id -1 opens 文档总结, -2 长文本生成PPT, any other id is FormatConversionActivity's "key" type. */
    private void onToolsItemClick(TextBean item) {
        // Every tool id is forwarded as "key", including the negative ones. For example, id 7
        // falls through to the last branch and starts FormatConversionActivity with key 7.
        Class<?> screen = item.id == -1 ? DocumentSummaryActivity.class : item.id == -2 ? LongTextToPptActivity.class : FormatConversionActivity.class;
        startActivity(new Intent(requireActivity(), screen).putExtra("key", item.id));
    }

    private void initPromptList() {
        promptAdapter = new TextBeanAdapter(requireContext());
        List<TextBean> data = ContentRepository.getInstance().getWorkplaceItems();
        promptAdapter.setData(data);
        promptAdapter.setOnItemClickListener(this::onPromptItemClick);
        getBinding().promptRecycler.setAdapter(promptAdapter);
        getBinding().promptRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }

    /**
     * Looks up a fixed prompt id; when PromptManager knows no entry for it, a toast showing the id
     * appears and nothing is started.
     */
    private void navigateToPrompt(String promptId) {
        SortInfo promptSortInfo = PromptManager.getInstance().getPromptInfo(promptId);
        if (promptSortInfo == null) {
            showToast("该功能暂未开放: " + promptId);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(requireActivity(), PromptToPptActivity.class);
        intent.putExtra("title", promptSortInfo.title);
        intent.putExtra("projectType", promptSortInfo.projectType);
        intent.putExtra("promptId", promptSortInfo.promptId);
        // creaters is always added, while examples is added only when present, so the receiving
        // screen must cope with a missing examples extra.
        intent.putExtra("creaters", (Serializable) promptSortInfo.creaters);

        if (promptSortInfo.example != null) {
            intent.putExtra("examples", (Serializable) promptSortInfo.example);
        }

        startActivity(intent);
    }

    private void initCoursewareList() {
        coursewareAdapter = new TextBeanAdapter(requireContext());
        ContentRepository repository = ContentRepository.getInstance();
        List<TextBean> data = repository.getCoursewareItems();
        coursewareAdapter.setData(data);
        coursewareAdapter.setOnItemClickListener(this::onCoursewareItemClick);
        getBinding().coursewareRecycler.setAdapter(coursewareAdapter);
        getBinding().coursewareRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }

    private void initPaperList() {
        paperAdapter = new TextBeanAdapter(requireContext());
        List<TextBean> data = ContentRepository.getInstance().getThesisItems();
        paperAdapter.setData(data);
        paperAdapter.setOnItemClickListener(this::onPaperItemClick);
        getBinding().paperRecycler.setAdapter(paperAdapter);
        getBinding().paperRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }

    /**
     * Ids 0 to 3 all start CoursewareToPptActivity with "key" and "title", but each pairs
     * different SampleDataManager lists with the "example" and "grade" keys.
     */
    private void onCoursewareItemClick(RecyclerView parent, View view, int position) {
        TextBean item = coursewareAdapter.getItem(position);
        Intent intent = new Intent();
        int id = item.id;
        switch (id) {
            case 0:
                intent.putExtra("key", id);
                intent.putExtra("title", item.title);
                // For id 0 the example list is equity items and the grade list is defense items.
                intent.putExtra("example", (Serializable) SampleDataManager.getRepository().getEquityItems());
                intent.putExtra("grade", (Serializable) SampleDataManager.getRepository().getDefenseItems());
                intent.setClass(requireActivity(), CoursewareToPptActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent.putExtra("key", id);
                intent.putExtra("title", item.title);
                intent.putExtra("example", (Serializable) SampleDataManager.getRepository().getThemeItems());
                intent.putExtra("grade", (Serializable) SampleDataManager.getRepository().getEducationItems());
                // Only cases 1 and 2 add a "course" extra; cases 0 and 3 leave it out.
                intent.putExtra("course", (Serializable) SampleDataManager.getRepository().getWorkplaceItems());
                intent.setClass(requireActivity(), CoursewareToPptActivity.class);
                startActivity(intent);
                break;

            case 2:
                intent.putExtra("key", id);
                intent.putExtra("title", item.title);
                intent.putExtra("example", (Serializable) SampleDataManager.getRepository().getEducationItems());
                intent.putExtra("grade", (Serializable) SampleDataManager.getRepository().getProblemItems());
                intent.putExtra("course", (Serializable) SampleDataManager.getRepository().getMenuItems());
                intent.setClass(requireActivity(), CoursewareToPptActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent.putExtra("key", id);
                intent.putExtra("title", item.title);
                intent.putExtra("example", (Serializable) SampleDataManager.getRepository().getMenuItems());
                intent.putExtra("grade", (Serializable) SampleDataManager.getRepository().getEquityItems());
                intent.setClass(requireActivity(), CoursewareToPptActivity.class);
                startActivity(intent);
                break;
            case 4:
                // Id 4 does not open a courseware screen; it reuses the prompt flow with prompt
                // "5".
                navigateToPrompt("5");
                break;
            // Ids outside 0 to 4 do nothing and give no feedback.
            default:
                break;
        }
    }

    private void onPromptItemClick(RecyclerView parent, View view, int position) {
        TextBean item = promptAdapter.getItem(position);
        // The item id picks a fixed prompt: 0 maps to "1", 1 to "3", 2 to "0" and 3 to "4". For
        // example, tapping an item with id 2 opens prompt "0".
        switch (item.id) {
            case 0: navigateToPrompt("1"); break;
            case 1: navigateToPrompt("3"); break;
            case 2: navigateToPrompt("0"); break;
            case 3: navigateToPrompt("4"); break;
            default: break;
        }
    }

    private void onPaperItemClick(RecyclerView parent, View view, int position) {
        TextBean item = paperAdapter.getItem(position);
        switch (item.id) {
            // Ids 0 to 2 share one branch that passes the id and title to PaperToPptActivity.
            case 0:
            case 1:
            case 2:
                Intent intent = new Intent();
                intent.putExtra("key", item.id);
                intent.putExtra("title", item.title);
                intent.setClass(requireActivity(), PaperToPptActivity.class);
                startActivity(intent);
                break;
            // Id 3 leaves the paper screen and goes through the prompt flow with prompt "2".
            case 3:
                navigateToPrompt("2");
                break;
            default:
                break;
        }
    }
}
