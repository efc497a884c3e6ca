package cc.md.suqian.main;

/**
 * @info说明：通用的单行文字输入（昵称、姓名、备注），与 UserIdInputActivity 相同
 */
public class PublicInputActivity extends UserIdInputActivity {
}
