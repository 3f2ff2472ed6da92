// Stands in for SmartRefreshLayout's refresh-layout type as it is named (scrambled) in MaterialTemplateSearchActivity;
// RefreshLayout extends it, so the layout is handed to listeners under either name.
package u9adfu6390;

public interface u5871u6080u90e9u52f5u58c8u66a0u6855u5234u6cb5u4e1e_2 {
}
