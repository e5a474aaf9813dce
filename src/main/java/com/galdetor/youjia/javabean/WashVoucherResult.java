/*
 * Holds a message name and a list of per-account figures, each a nested Result carrying points,
 * wash voucher count, cash balance, invoice balance and invoiced total as Strings. The list is
 * stored and returned by reference, so changes made to it show through this object.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

public class WashVoucherResult {
	private String messageName;
	/**
	 * Inside this file, Result means the nested WashVoucherResult.Result, because it shadows
	 * com.galdetor.youjia.javabean.Result from the same package.
	 */
	private List<Result> result;
	public WashVoucherResult() {
		super();
	}
	public WashVoucherResult(String messageName, List<Result> result) {
		super();
		this.messageName = messageName;
		this.result = result;
	}
	public String getMessageName() {
		return messageName;
	}
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}
	public List<Result> getResult() {
		return result;
	}
	public void setResult(List<Result> result) {
		this.result = result;
	}
	/**
	 * An inner, not static, class, so creating one needs an enclosing instance, as in outer.new
	 * Result(); each entry also keeps a hidden reference to that outer object.
	 */
	public class Result{
		//积分
		private String jiFen;
		//洗车券数量
		private String xiCheQuan;
		//余额
		private String cashBalance;
		//发票金额余额
		private String invoicesBalance;
		//已开发票总金额
		private String invoicesSum;
		public Result() {
			super();
		}
		/**
		 * Arguments follow field order: points, voucher count, cash balance, invoice balance,
		 * invoiced total; all are Strings, so a reordered call still compiles.
		 */
		public Result(String jiFen, String xiCheQuan, String cashBalance,
				String invoicesBalance, String invoicesSum) {
			super();
			this.jiFen = jiFen;
			this.xiCheQuan = xiCheQuan;
			this.cashBalance = cashBalance;
			this.invoicesBalance = invoicesBalance;
			this.invoicesSum = invoicesSum;
		}
		public String getJiFen() {
			return jiFen;
		}
		public void setJiFen(String jiFen) {
			this.jiFen = jiFen;
		}
		public String getXiCheQuan() {
			return xiCheQuan;
		}
		public void setXiCheQuan(String xiCheQuan) {
			this.xiCheQuan = xiCheQuan;
		}
		public String getCashBalance() {
			return cashBalance;
		}
		public void setCashBalance(String cashBalance) {
			this.cashBalance = cashBalance;
		}
		public String getInvoicesBalance() {
			return invoicesBalance;
		}
		public void setInvoicesBalance(String invoicesBalance) {
			this.invoicesBalance = invoicesBalance;
		}
		public String getInvoicesSum() {
			return invoicesSum;
		}
		public void setInvoicesSum(String invoicesSum) {
			this.invoicesSum = invoicesSum;
		}
	}
}
