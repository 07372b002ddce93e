/*
 * A BaseRecyclerView whose rows are SearchResultRow, with no behaviour of its own.
 */
package pl.norririo.library.globalSearchLibrary.searchListView

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class SearchResultList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<SearchResultRow>(context, attrs)
