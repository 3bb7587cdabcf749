package com.velmelix.article.data.bean
