/*
 * Factory contract: its one method returns a view holder of type VH.
 */
package com.weldaro.lum.shelf_banner.holder;

 public interface MZHolderCreator<VH extends MZViewHolder> {
    /**
     * 创建ViewHolder
     */
     VH createViewHolder();
}
