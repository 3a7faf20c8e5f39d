/*
 * Converts cloud-disk file data between several shapes and the single view object DiskFileInfoVo:
 * server list models, IM disk messages, local database entities and the YP protocol structs. The
 * abstract one-item mappings are implemented by the CloudDiskMapperImpl subclass, and the concrete
 * list methods here call them and then set the fields those mappings leave out, most of all the
 * fileType category and updatedTime. The YP conversions are written out by hand in this class.
 * Every list method returns a new list, and a null input list gives an empty one.
 */
package com.belrebex.qoffice.biz.clouddisk.model.mapper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileBaseInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskOrgShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUser;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUserShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.MyUDiskFile;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class CloudDiskMapper {

    /**
     * MapStruct's Mappers.getMapper finds the implementation class by the mapper name plus the
     * "Impl" suffix, which here is CloudDiskMapperImpl.
     */
    public static CloudDiskMapper INSTANCE = Mappers.getMapper(CloudDiskMapper.class);

    public abstract DiskFileInfoVo DiskVotoVo(DiskMessageVo in);

    public abstract DiskFileInfoVo EntityVotoVo(DiskFileEntity entity);
    public abstract DiskFileEntity votoEntity(DiskFileInfoVo vo);
    public abstract DiskFileInfoVo toVo(DiskFileModel model);
    /**
     * toVo does not copy updatedTime or fileType, so both are set here. The model's time string is
     * parsed with TimeUtils.parseTime. Elements must be non-null, because toVo returns null for a
     * null model and a setter is called on the result right away.
     */
    public List<DiskFileInfoVo> toVos(List<DiskFileModel> models) {
        ArrayList<DiskFileInfoVo> vos = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                DiskFileInfoVo v = toVo(models.get(i));
                v.setFileType(DiskFileInfoVo.TYPE_NORMAL_FILE);
                v.setUpdatedTime(TimeUtils.parseTime(models.get(i).getUpdatedTime()));
                vos.add(v);
            }
        }
        return vos;
    }
    public abstract DiskFileInfoVo DiskUserShareModeltoVo(DiskUserShareModel model);
    /**
     * A user share takes its updatedTime from the share time rather than from a file time. toUser
     * is then set straight from the model's getter, so the vo ends up holding whatever that getter
     * returns, null included, in place of the copy the single mapping made.
     */
    public ArrayList<DiskFileInfoVo> DiskUserShareModelstoVos(List<DiskUserShareModel> models) {
        ArrayList<DiskFileInfoVo> vos = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                DiskFileInfoVo v = DiskUserShareModeltoVo(models.get(i));
                v.setFileType(DiskFileInfoVo.TYPE_NORMAL_SHARE);
                v.setUpdatedTime(TimeUtils.parseTime(models.get(i).getSharedTime()));
                v.setToUser(models.get(i).getToUser());
                vos.add(v);
            }
        }
        return vos;
    }
    public abstract DiskFileInfoVo DiskOrgShareModeltoVo(DiskOrgShareModel model);
    /**
     * Org shares are tagged TYPE_ORG_SHARE. Their time comes from the model's updatedTime string.
     */
    public List<DiskFileInfoVo> DiskOrgShareModelstoVos(List<DiskOrgShareModel> models) {
        ArrayList<DiskFileInfoVo> vos = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                DiskFileInfoVo v = DiskOrgShareModeltoVo(models.get(i));
                v.setUpdatedTime(TimeUtils.parseTime(models.get(i).getUpdatedTime()));
                v.setFileType(DiskFileInfoVo.TYPE_ORG_SHARE);
                vos.add(v);
            }
        }
        return vos;
    }

    public abstract DiskFileInfoVo MyUDiskFiletoVo(MyUDiskFile file);
    /**
     * Each of these files is tagged TYPE_INTRO_FILE and gets the same parent dir id, read from
     * AccountManager's getEmptyName(). No updatedTime is set for them.
     */
    public ArrayList<DiskFileInfoVo> MyUDiskFilestoVos(List<MyUDiskFile> models) {
        ArrayList<DiskFileInfoVo> vos = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                DiskFileInfoVo v = MyUDiskFiletoVo(models.get(i));
                v.setFileType(DiskFileInfoVo.TYPE_INTRO_FILE);
                v.setParentDirId(AccountManager.getInstance().getEmptyName());
                vos.add(v);
            }
        }
        return vos;
    }


    /**
     * Requires vo and vo.getDisk() to be non-null, since the disk is read here without a check. An
     * org id that is empty or the literal text "null" is skipped. One that fails to parse as a
     * long is logged, and fromOrgId is left unset.
     */
    public DiskFileInfoVo DiskVotoDiskFileInfoVo(DiskMessageVo vo) {
        DiskFileInfoVo fileModel = DiskVotoVo(vo);
        fileModel.setFileType(DiskFileInfoVo.TYPE_IM_FILE);
        if (!TextUtils.isEmpty(vo.getDisk().getOrgId()) && !vo.getDisk().getOrgId().equals("null")) {
            try {
                fileModel.setFromOrgId(Long.valueOf(vo.getDisk().getOrgId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // -1 marks "not parsed", and the id is rewritten only when one of the two parse attempts
        // succeeds. For example, "00123" parses to 123 and becomes "123". "f123" fails the first
        // parse, becomes "123" once every lowercase f is stripped, and so becomes "123". "abc"
        // fails both parses and is left as it was.
        long id = -1;
        if (!TextUtils.isEmpty(fileModel.getId())) {
            try {
                id = Long.valueOf(fileModel.getId());
            } catch (Exception e) {
                // fall back to the id with its "f" characters removed
                try {
                    id = Long.valueOf(fileModel.getId().replace("f",""));
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }

        if(id != -1) {
            fileModel.setId(String.valueOf(id));
        }
        return fileModel;
    }

    /**
     * EntityVotoVo copies neither state nor toUser, so both are restored here. State is rebuilt
     * with DiskFileState.valueOf from the stored value, and toUser is parsed from the JSON text
     * written by DiskVotoDiskEntity. Gson returns null for a null string, so an entity saved with
     * no users reads back with a null toUser.
     */
    public ArrayList<DiskFileInfoVo> DiskEntitytoDiskVos(List<DiskFileEntity> entitys) {
        ArrayList<DiskFileInfoVo> vos = new ArrayList<>();
        if (entitys != null) {
            for (int i = 0; i < entitys.size(); i++) {
                DiskFileInfoVo v = EntityVotoVo(entitys.get(i));
                v.setState(DiskFileState.valueOf(entitys.get(i).getState()));
                v.setToUser((List<DiskUser>) new Gson().fromJson(entitys.get(i).getToUser(), new TypeToken<ArrayList<DiskUser>>() {
                }.getType()));
                vos.add(v);
            }
        }
        return vos;
    }

    /**
     * Requires vo.getState() to be non-null, because value() is called on it. toUser is turned
     * into JSON only when the list has at least one user. Otherwise the entity's toUser is left as
     * votoEntity produced it.
     */
    public DiskFileEntity DiskVotoDiskEntity(DiskFileInfoVo vo) {
        DiskFileEntity fileModel = votoEntity(vo);
        fileModel.setState(vo.getState().value());
        fileModel.setFromOrgId(vo.getFromOrgId());
        Gson gson = new Gson();
        if (vo.getToUser() != null && vo.getToUser().size() > 0) {
            fileModel.setToUser(gson.toJson(vo.getToUser()));
        }
        return fileModel;
    }

    public List<DiskFileEntity> DiskVotoDiskEntitys(List<DiskFileInfoVo> vos) {
        List<DiskFileEntity> list = new ArrayList<>();
        if (vos != null) {
            for (int i = 0; i < vos.size(); i++) {
                list.add(DiskVotoDiskEntity(vos.get(i)));
            }
        }
        return list;
    }


    /**
     * The numeric ids are turned into strings by concatenating them with "". fileType is the
     * category chosen by the caller, while type marks the item as a directory. Only createdTime is
     * filled from the protocol time.
     */
    public DiskFileInfoVo YPDirInfoToVo(YPDirInfo info, int fileType) {
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setId(info.getId() + "");
        diskFileInfoVo.setParentDirId(info.getParentId() + "");
        diskFileInfoVo.setName(info.getName());
        diskFileInfoVo.setCreatedTime(info.getTime());
        diskFileInfoVo.setFileType(fileType);
        diskFileInfoVo.setType(DiskFileInfoVo.TYPE_DIR);
        return diskFileInfoVo;
    }

    /**
     * If CollectionUtils.isEmpty reports the input as empty, the result is an empty list.
     * Otherwise each dir is mapped in order with the same fileType.
     */
    public List<DiskFileInfoVo> YPDirInfoToVos(List<YPDirInfo> list, int fileType) {
        List<DiskFileInfoVo> diskFileInfoVos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (YPDirInfo info : list) {
                diskFileInfoVos.add(YPDirInfoToVo(info, fileType));
            }
        }
        return diskFileInfoVos;
    }


    /**
     * Copies only name, size and MIME type. Id, directory and times are not carried into the
     * protocol struct.
     */
    public YPFileBaseInfo VoToYPFileBaseInfo(DiskFileInfoVo info) {
        YPFileBaseInfo baseInfo = new YPFileBaseInfo();

        baseInfo.setName(info.getName());
        baseInfo.setFileSize(info.getFileSize());
        baseInfo.setMimeType(info.getMimeType());

        return baseInfo;
    }

    public ArrayList<YPFileBaseInfo> VoToYPFileBaseInfos(List<DiskFileInfoVo> list) {
        ArrayList<YPFileBaseInfo> baseInfos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (DiskFileInfoVo info : list) {
                baseInfos.add(VoToYPFileBaseInfo(info));
            }
        }
        return baseInfos;
    }


    /**
     * Copies the same three fields as VoToYPFileBaseInfo, but into a YPFileInfo.
     */
    public YPFileInfo VoToYPFileInfo(DiskFileInfoVo info) {
        YPFileInfo baseInfo = new YPFileInfo();

        baseInfo.setName(info.getName());
        baseInfo.setFileSize(info.getFileSize());
        baseInfo.setMimeType(info.getMimeType());

        return baseInfo;
    }

    public List<YPFileInfo> VoToYPFileInfos(List<DiskFileInfoVo> list) {
        List<YPFileInfo> baseInfos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (DiskFileInfoVo info : list) {
                baseInfos.add(VoToYPFileInfo(info));
            }
        }
        return baseInfos;
    }

    /**
     * The protocol dirId becomes the parent dir id. type is always TYPE_FILE, and fileType is the
     * category the caller passes in.
     */
    public DiskFileInfoVo YPFileInfoToVo(YPFileInfo info, int fileType) {
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setId(info.getId() + "");
        diskFileInfoVo.setParentDirId(info.getDirId() + "");
        diskFileInfoVo.setName(info.getName());
        diskFileInfoVo.setCreatedTime(info.getTime());
        diskFileInfoVo.setFileSize(info.getFileSize());
        diskFileInfoVo.setFileType(fileType);
        diskFileInfoVo.setType(DiskFileInfoVo.TYPE_FILE);
        return diskFileInfoVo;
    }

    public List<DiskFileInfoVo> YPFileInfoToVos(List<YPFileInfo> list, int fileType) {
        List<DiskFileInfoVo> diskFileInfoVos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (YPFileInfo info : list) {
                diskFileInfoVos.add(YPFileInfoToVo(info, fileType));
            }
        }
        return diskFileInfoVos;
    }

    /**
     * The nested file info gives the file fields. shareId comes from the share record's own id,
     * not from the file id. toUser is never null here: with no users it is an empty list, and
     * otherwise each user becomes a DiskUser built from its uid and name.
     */
    public DiskFileInfoVo YPUserShareToInfoToVo(YPUserShareToInfo info) {
        DiskFileInfoVo diskFileInfoVo = YPFileInfoToVo(info.getInfo(), DiskFileInfoVo.TYPE_NORMAL_SHARE);

        diskFileInfoVo.setType(DiskFileInfoVo.TYPE_FILE);

        List<DiskUser> diskUsers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(info.getUsers())) {
            for (YPShareUserInfo yUserInfo : info.getUsers()) {
                DiskUser diskUser = new DiskUser(yUserInfo.getUid(), yUserInfo.getName());
                diskUsers.add(diskUser);
            }
        }
        diskFileInfoVo.setShareId(info.getId());
        diskFileInfoVo.setToUser(diskUsers);
        diskFileInfoVo.setFromOrgId(info.getOrgId());

        return diskFileInfoVo;
    }

    /**
     * Maps each outgoing share in input order. An empty input gives an empty list.
     */
    public List<DiskFileInfoVo> YPUserShareToInfoToVos(List<YPUserShareToInfo> list) {
        List<DiskFileInfoVo> diskFileInfoVos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (YPUserShareToInfo info : list) {
                diskFileInfoVos.add(YPUserShareToInfoToVo(info));
            }
        }
        return diskFileInfoVos;
    }

    /**
     * A share received from someone else records the sender: their uid as fromUserId, their name
     * as fromUserName, and the org they shared from. toUser is not set.
     */
    public DiskFileInfoVo YPUserShareFromInfoToVo(YPUserShareFromInfo info) {
        DiskFileInfoVo diskFileInfoVo = YPFileInfoToVo(info.getInfo(), DiskFileInfoVo.TYPE_NORMAL_SHARE);

        diskFileInfoVo.setFromOrgId(info.getOrgId());
        diskFileInfoVo.setFromUserId(info.getUid());
        diskFileInfoVo.setFromUserName(info.getName());

        return diskFileInfoVo;
    }

    public List<DiskFileInfoVo> YPUserShareFromInfoToVos(List<YPUserShareFromInfo> list) {
        List<DiskFileInfoVo> diskFileInfoVos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (YPUserShareFromInfo info : list) {
                diskFileInfoVos.add(YPUserShareFromInfoToVo(info));
            }
        }
        return diskFileInfoVos;
    }

}
