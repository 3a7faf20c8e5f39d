/*
 * Implements WorkbenchMapper's member and user conversions. The list methods return null for a
 * null list; otherwise they map each element into a new list sized to the input. The single-object
 * methods copy the name and convert the uid between the member's String form and the user's long
 * form.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchMapperImpl extends WorkbenchMapper {

    @Override
    public ArrayList<UserVo> memberVoToUserVos(List<MemberVo> members) {
        // Null in gives null out, not an empty list.
        if ( members == null ) {
            return null;
        }

        ArrayList<UserVo> arrayList = new ArrayList<UserVo>( members.size() );
        for ( MemberVo memberVo : members ) {
            // A null element maps to a null entry, because memberVoToUserVo returns null for it.
            arrayList.add( memberVoToUserVo( memberVo ) );
        }

        return arrayList;
    }

    @Override
    public ArrayList<MemberVo> userVotoMemberVos(List<UserVo> users) {
        if ( users == null ) {
            return null;
        }

        ArrayList<MemberVo> arrayList = new ArrayList<MemberVo>( users.size() );
        for ( UserVo userVo : users ) {
            arrayList.add( userVoToMemberVo( userVo ) );
        }

        return arrayList;
    }

    @Override
    public UserVo memberVoToUserVo(MemberVo member) {
        if ( member == null ) {
            return null;
        }

        UserVo userVo = new UserVo();

        if ( member.getUid() != null ) {
            // A uid that is not a number throws NumberFormatException; a null uid leaves
            // UserVo.uid unset.
            userVo.uid = Long.parseLong( member.getUid() );
        }
        userVo.name = member.getName();

        return userVo;
    }

    @Override
    public MemberVo userVoToMemberVo(UserVo user) {
        if ( user == null ) {
            return null;
        }

        MemberVo memberVo = new MemberVo();

        // The long is written as decimal text, so uid 42 becomes "42" and parses back the same
        // way.
        memberVo.setUid( String.valueOf( user.uid ) );
        memberVo.setName( user.name );

        return memberVo;
    }
}
