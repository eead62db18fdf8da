/*
 * Holds a 提额状态 string plus one ResultSet1 record of four strings. The record is created eagerly,
 * so getResultSet1 returns an object before any setter runs.
 */
package com.prilalix.keaiduo.bean;

/**
 * 提额状态Bean
 * 
 */
public class ImmediatelyMentionForeheadBean {

	/**
	 * ResultSet1 is a non-static inner class, so creating one outside this class needs an
	 * enclosing instance, as in outer.new ResultSet1().
	 */
	public class ResultSet1 {

		private String 审核类型;
		private String 审核状态;
		private String 操作时间;
		private String 真实失败原因;

		public String get审核类型() {
			return 审核类型;
		}

		public void set审核类型(String 审核类型) {
			this.审核类型 = 审核类型;
		}

		public String get审核状态() {
			return 审核状态;
		}

		public void set审核状态(String 审核状态) {
			this.审核状态 = 审核状态;
		}

		public String get操作时间() {
			return 操作时间;
		}

		public void set操作时间(String 操作时间) {
			this.操作时间 = 操作时间;
		}

		public String get真实失败原因() {
			return 真实失败原因;
		}

		public void set真实失败原因(String 真实失败原因) {
			this.真实失败原因 = 真实失败原因;
		}

	}

	private String 提额状态;

	ResultSet1 resultSet1 = new ResultSet1();

	public String get提额状态() {
		return 提额状态;
	}

	public void set提额状态(String 提额状态) {
		this.提额状态 = 提额状态;
	}

	public ResultSet1 getResultSet1() {
		return resultSet1;
	}

	/**
	 * Passing null here makes later getResultSet1 calls return null.
	 */
	public void setResultSet1(ResultSet1 resultSet1) {
		this.resultSet1 = resultSet1;
	}

}
