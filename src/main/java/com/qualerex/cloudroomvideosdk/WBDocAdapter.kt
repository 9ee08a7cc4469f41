/*
 * Supplies one page view for each page of a whiteboard chosen by its ID. setPageInfo picks the
 * board and decides whether pages get gaps and aspect-based heights. getItemCount reads the page
 * count from QualerexVideoMeeting, and each holder binds its page from WBMgrHelper's page data and
 * sizes itself from the parent's width.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE
import com.qualerex.cloudroomvideosdk.model.WB_TYPE
import com.qualerex.tool.AndroidTool

internal class WBDocAdapter(val context: Context, private val mCallback:WBPageUIView.WBUIViewCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mBoardID: String? = null
    private var needMargin = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       val pageUIView = WBPageUIView(context, mCallback)
        return DocHolder(pageUIView, parent)
    }

    override fun getItemCount(): Int {
        // The board is looked up again on each call, so the count follows the board's current page
        // total; an unknown or unset board gives 0 pages.
        val boardInfo = QualerexVideoMeeting.getInstance().getBoardInfo(mBoardID)
        if(boardInfo!=null){
            CRLog.i("setPageInfo mBoardID:$mBoardID getItemCount:${boardInfo.pageCount}")
            return boardInfo.pageCount
        }
        return 0
    }

    fun setPageInfo(boardID: String?) {
        // Null or repeated IDs are ignored, so calling again with the same board does not refresh
        // the list.
        if (null != boardID && boardID != mBoardID) {
            mBoardID = boardID
            val boardInfo = QualerexVideoMeeting.getInstance().getBoardInfo(mBoardID)
            val pageCount = boardInfo?.pageCount?:0

            // Gaps are used only for non-white boards that are neither PPT nor PPTANIM images and
            // have more than one page.
            needMargin =  boardInfo?.wType != WB_TYPE.WB_WHITE && boardInfo?.imgType != WB_IMG_TYPE.WD_PPT && boardInfo?.imgType != WB_IMG_TYPE.WD_PPTANIM && pageCount > 1
            CRLog.i("setPageInfo:$mBoardID needMargin:$needMargin pageCount:$pageCount");
            notifyDataSetChanged()
        }
    }

    fun getPageInfo(): String? {
        return mBoardID
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DocHolder
        holder.setData(position)
    }

    inner class DocHolder(itemView: WBPageUIView, private val parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {

        fun setData(position: Int) {
            val docLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            val pageDatas = WBMgrHelper.getInstance().getPageDatas(mBoardID)
            CRLog.i("setPageInfo setData mBoardID:$mBoardID pageDatas:$pageDatas position:$position");
            // Without page data the item keeps whatever layout parameters and content it had
            // before.
            if (pageDatas != null) {
                val pageDataSize = pageDatas.size
                CRLog.i("setPageInfo pageDataSize:$pageDataSize");
                val boardinfo = WBMgrHelper.getInstance().getBoardInfo(mBoardID)
                val topMargin: Int
                val bottomMargin: Int
                // A position beyond the loaded page data still gets layout parameters but is not
                // bound to a page.
                if (pageDataSize > position) {
                    (itemView as WBPageUIView).setPageInfo(boardinfo, position)
                }

                if (needMargin) {
                    topMargin = if (position == 0) 0 else AndroidTool.dip2px(context, 5f)
                    bottomMargin = if (position == boardinfo.pageCount - 1) 0 else AndroidTool.dip2px(context, 5f)
                    // The height keeps the board's aspect ratio at full parent width. For example,
                    // a 1080 px wide parent and a 1600x900 board give 1080*900/1600 = 607 px;
                    // multiplying before dividing keeps the integer result close.
                    docLayoutParams.height = (parent.width - 0) * boardinfo.height / boardinfo.width

                } else {
                    topMargin = 0
                    bottomMargin = 0

                }
                docLayoutParams.setMargins(0, topMargin, 0, bottomMargin)
                itemView.layoutParams = docLayoutParams
            }
        }
    }
}
