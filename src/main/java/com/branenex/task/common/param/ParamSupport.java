package com.branenex.task.common.param;

import java.util.List;

/**
 * 参数支持接口<p>
 * 参数是一个list，元素是一个Object数组对象，其中list部分对应方法参数部分的各个参数，Object数组对然一个具体参数的信息，包括参数对 应java类型，参数值，参数名，例如：<p>
 * 某个方法signature是： invokeService(Map<String, Object> infoMap , String bizName , String managerPrivilege , ParamSupport paramSupport)<p>
 * 其中Map<String, Object> 的实际值为： {"tel":"..." , age:20}<p>
 * 并且paramSupport.getParams()的返回值如下：<p>
 * List {
 *      0:<p>
 *      ArrayList  {
 *          ArrayList后面对应的数组： {"eventId" , String.class.getName(), "EVT-000003" } ,<p>
 *          ArrayList后面对应的数组： {"pageSize" , Integer.class.getName(), 20 }
 *       }
 *       <p>
 *      1:<p>
 *      ArrayList {
 *          ArrayList后面对应的数组： {"eventName" , String.class.getName(), "事件名称" } ,<p>
 *          ArrayList后面对应的数组： {"pageNumber" , Integer.class.getName(), 1 }
 *       }
 * }
 */
public interface ParamSupport
{
	/**
	 * 获取参数
	 */
	public List<Object[]> getParams();
}
