/*
 * Implements the abstract one-item mappings of CloudDiskMapper by copying fields setter by setter,
 * and returns null for a null source. Fields of the disk nested inside a DiskMessageVo are read
 * through private helpers that give null, or 0 for the size, when the message or its disk is
 * missing. Fields copied by none of these methods, such as fileType, updatedTime on reads, state
 * and the toUser JSON, are filled in by the list and wrapper methods of CloudDiskMapper.
 */
package com.belrebex.qoffice.biz.clouddisk.model.mapper;

import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskOrgShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUser;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUserShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.MyUDiskFile;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;

import java.util.ArrayList;

public class CloudDiskMapperImpl extends CloudDiskMapper {

    /**
     * Copies ten fields straight across. createdTime, updatedTime and fileType are left unset, and
     * toVos fills in the last two.
     */
    @Override
    public DiskFileInfoVo toVo(DiskFileModel in) {
        if ( in == null ) {
            return null;
        }

        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setThumbUrl( in.getThumbUrl() );
        diskFileInfoVo.setName( in.getName() );
        diskFileInfoVo.setId( in.getId() );
        diskFileInfoVo.setNamespace( in.getNamespace() );
        diskFileInfoVo.setFileSize( in.getFileSize() );
        diskFileInfoVo.setMimeType( in.getMimeType() );
        diskFileInfoVo.setParentDirId( in.getParentDirId() );
        diskFileInfoVo.setPath( in.getPath() );
        diskFileInfoVo.setFileLifecycle( in.getFileLifecycle() );
        diskFileInfoVo.setType( in.getType() );

        return diskFileInfoVo;
    }

    /**
     * The model's object fields map onto name, id, type and size. A non-null shareId string is
     * parsed with Long.parseLong, so text that is not numeric throws NumberFormatException out of
     * this method. toUser is copied into a new ArrayList, so later changes to the model's list do
     * not reach this copy.
     */
    @Override
    public DiskFileInfoVo DiskUserShareModeltoVo(DiskUserShareModel model) {
        if ( model == null ) {
            return null;
        }

        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setName( model.getObjectName() );
        diskFileInfoVo.setId( model.getObjectId() );
        diskFileInfoVo.setType( model.getObjectType() );
        diskFileInfoVo.setFileSize( model.getObjectSize() );
        if ( model.getShareId() != null ) {
            diskFileInfoVo.setShareId( Long.parseLong( model.getShareId() ) );
        }
        if ( model.getToUser() != null ) {
            diskFileInfoVo.setToUser( new ArrayList<DiskUser>( model.getToUser() ) );
        }
        diskFileInfoVo.setNamespace( model.getNamespace() );
        diskFileInfoVo.setFromUserId( model.getFromUserId() );
        diskFileInfoVo.setFromUserName( model.getFromUserName() );

        return diskFileInfoVo;
    }

    /**
     * fileSize is copied only when it is non-null, and the vo keeps its default otherwise.
     * createdTime and fileType are not copied here.
     */
    @Override
    public DiskFileInfoVo DiskOrgShareModeltoVo(DiskOrgShareModel model) {
        if ( model == null ) {
            return null;
        }

        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setName( model.getName() );
        diskFileInfoVo.setId( model.getId() );
        diskFileInfoVo.setNamespace( model.getNamespace() );
        if ( model.getFileSize() != null ) {
            diskFileInfoVo.setFileSize( model.getFileSize() );
        }
        diskFileInfoVo.setMimeType( model.getMimeType() );
        diskFileInfoVo.setParentDirId( model.getParentDirId() );
        diskFileInfoVo.setType( model.getType() );

        return diskFileInfoVo;
    }

    /**
     * The file's digest serves as the vo id. Parent dir and file type are set by
     * MyUDiskFilestoVos.
     */
    @Override
    public DiskFileInfoVo MyUDiskFiletoVo(MyUDiskFile file) {
        if ( file == null ) {
            return null;
        }

        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setId( file.getDigest() );
        diskFileInfoVo.setFileSize( file.getSize() );
        diskFileInfoVo.setName( file.getName() );
        diskFileInfoVo.setMimeType( file.getMimeType() );

        return diskFileInfoVo;
    }

    /**
     * The message content becomes the file name, and the numeric message type is turned into a
     * string. The disk's user id, download URL, file id and size are read through the helpers
     * below, so a missing disk leaves them null or 0.
     */
    @Override
    public DiskFileInfoVo DiskVotoVo(DiskMessageVo in) {
        if ( in == null ) {
            return null;
        }

        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setName( in.getContent() );
        diskFileInfoVo.setBelongsTouserId( diskDiskUserId( in ) );
        diskFileInfoVo.setDownloadUrl( diskDiskDownloadUrl( in ) );
        diskFileInfoVo.setId( diskDiskFileId( in ) );
        diskFileInfoVo.setFileSize( diskDiskFileSize( in ) );
        diskFileInfoVo.setType( String.valueOf( in.getType() ) );

        return diskFileInfoVo;
    }

    /**
     * The entity's fileId becomes the vo id. state and toUser are not copied here, since
     * DiskEntitytoDiskVos restores them, and updatedTime is not read back at all.
     */
    @Override
    public DiskFileInfoVo EntityVotoVo(DiskFileEntity entity) {
        if ( entity == null ) {
            return null;
        }

        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();

        diskFileInfoVo.setId( entity.getFileId() );
        diskFileInfoVo.setUploadPath( entity.getUploadPath() );
        diskFileInfoVo.setShareId( entity.getShareId() );
        diskFileInfoVo.setThumbUrl( entity.getThumbUrl() );
        diskFileInfoVo.setFileType( entity.getFileType() );
        diskFileInfoVo.setName( entity.getName() );
        diskFileInfoVo.setFileSize( entity.getFileSize() );
        diskFileInfoVo.setMimeType( entity.getMimeType() );
        diskFileInfoVo.setParentDirId( entity.getParentDirId() );
        diskFileInfoVo.setPath( entity.getPath() );
        diskFileInfoVo.setCreatedTime( entity.getCreatedTime() );
        diskFileInfoVo.setType( entity.getType() );
        diskFileInfoVo.setProgress( entity.getProgress() );
        diskFileInfoVo.setDownloadUrl( entity.getDownloadUrl() );
        diskFileInfoVo.setFromUserId( entity.getFromUserId() );
        diskFileInfoVo.setFromUserName( entity.getFromUserName() );
        diskFileInfoVo.setKey( entity.getKey() );
        diskFileInfoVo.setFromOrgId( entity.getFromOrgId() );

        return diskFileInfoVo;
    }

    /**
     * The vo id is stored as fileId, and updatedTime is written here although EntityVotoVo does
     * not read it back. state and toUser are left for DiskVotoDiskEntity to convert and set.
     */
    @Override
    public DiskFileEntity votoEntity(DiskFileInfoVo vo) {
        if ( vo == null ) {
            return null;
        }

        DiskFileEntity diskFileEntity = new DiskFileEntity();

        diskFileEntity.setFileId( vo.getId() );
        diskFileEntity.setName( vo.getName() );
        diskFileEntity.setFileSize( vo.getFileSize() );
        diskFileEntity.setMimeType( vo.getMimeType() );
        diskFileEntity.setParentDirId( vo.getParentDirId() );
        diskFileEntity.setPath( vo.getPath() );
        diskFileEntity.setCreatedTime( vo.getCreatedTime() );
        diskFileEntity.setUpdatedTime( vo.getUpdatedTime() );
        diskFileEntity.setType( vo.getType() );
        diskFileEntity.setProgress( vo.getProgress() );
        diskFileEntity.setDownloadUrl( vo.getDownloadUrl() );
        diskFileEntity.setUploadPath( vo.getUploadPath() );
        diskFileEntity.setFileType( vo.getFileType() );
        diskFileEntity.setFromOrgId( vo.getFromOrgId() );
        diskFileEntity.setFromUserId( vo.getFromUserId() );
        diskFileEntity.setFromUserName( vo.getFromUserName() );
        diskFileEntity.setKey( vo.getKey() );
        diskFileEntity.setThumbUrl( vo.getThumbUrl() );
        diskFileEntity.setShareId( vo.getShareId() );

        return diskFileEntity;
    }

    /**
     * Walks from the message to its disk to the user id, and returns null at the first missing
     * link. The next two helpers follow the same pattern for the download URL and the file id.
     */
    private String diskDiskUserId(DiskMessageVo diskMessageVo) {
        if ( diskMessageVo == null ) {
            return null;
        }
        DiskVo disk = diskMessageVo.getDisk();
        if ( disk == null ) {
            return null;
        }
        String userId = disk.getUserId();
        if ( userId == null ) {
            return null;
        }
        return userId;
    }

    private String diskDiskDownloadUrl(DiskMessageVo diskMessageVo) {
        if ( diskMessageVo == null ) {
            return null;
        }
        DiskVo disk = diskMessageVo.getDisk();
        if ( disk == null ) {
            return null;
        }
        String downloadUrl = disk.getDownloadUrl();
        if ( downloadUrl == null ) {
            return null;
        }
        return downloadUrl;
    }

    private String diskDiskFileId(DiskMessageVo diskMessageVo) {
        if ( diskMessageVo == null ) {
            return null;
        }
        DiskVo disk = diskMessageVo.getDisk();
        if ( disk == null ) {
            return null;
        }
        String fileId = disk.getFileId();
        if ( fileId == null ) {
            return null;
        }
        return fileId;
    }

    /**
     * Returns 0L when the message or its disk is missing. Otherwise it returns the disk's size as
     * a long.
     */
    private long diskDiskFileSize(DiskMessageVo diskMessageVo) {
        if ( diskMessageVo == null ) {
            return 0L;
        }
        DiskVo disk = diskMessageVo.getDisk();
        if ( disk == null ) {
            return 0L;
        }
        long fileSize = disk.getFileSize();
        return fileSize;
    }
}
