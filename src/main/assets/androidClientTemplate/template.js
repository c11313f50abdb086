// Article template shared by the reader screens' pages. The app writes articleJson.js
// (var articleJson = {...}) and fileMapping.js (var fileMapping = [{url, localPath_Thumbnail}])
// into this folder, loads one of the pages, and calls the functions below.
var baseFontSize = 17;

function local(url) {
    if (typeof fileMapping !== 'undefined') {
        for (var i = 0; i < fileMapping.length; i++) {
            if (fileMapping[i].url == url) return fileMapping[i].localPath_Thumbnail;
        }
    }
    return url;
}

function esc(s) {
    return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

function imageHtml(img) {
    return '<figure><img data-remote="' + img.imageUrl + '" src="' + local(img.imageUrl) +
        '" onclick="location.href=\'image:\'+this.getAttribute(\'data-remote\')">' +
        (img.title ? '<figcaption>' + esc(img.title) + '</figcaption>' : '') + '</figure>';
}

function videoHtml(v) {
    return '<figure class="video" onclick="location.href=\'video:' + v.videoUrl + '\'"><img src="' +
        local(v.imageUrl) + '"><figcaption>&#9654; ' + esc(v.title || '播放视频') + '</figcaption></figure>';
}

// Puts each image/video group where the content marks it (<!--IMAGEARRAY#0-->), else at the end.
function body(a) {
    var html = a.content || a.details || '';
    var groups = [];
    (a.images || []).forEach(function (g) { groups.push([g.ref, (g.imagearray || []).map(imageHtml).join('')]); });
    (a.videos || []).forEach(function (g) { groups.push([g.ref, (g.videoarray || []).map(videoHtml).join('')]); });
    groups.forEach(function (g) {
        var mark = '<!--' + g[0] + '-->';
        html = html.indexOf(mark) >= 0 ? html.replace(mark, g[1]) : html + g[1];
    });
    (a.imgUrl || a.pics || []).forEach(function (u) { html += imageHtml({imageUrl: u}); });
    return html;
}

function field(label, value) {
    return value ? '<p class="field"><b>' + label + '</b>' + esc(value) + '</p>' : '';
}

function render() {
    if (typeof articleJson === 'undefined') return;
    var a = articleJson, type = document.body.getAttribute('data-page'), html = '';
    html += '<h1>' + esc(a.title) + '</h1>';
    html += '<p class="meta">' + esc(a.source || '') + ' ' + esc(a.publishtime || '') + '</p>';
    if (a.author && a.author.name) {
        html += '<p class="meta">' + esc(a.author.name) +
            ' <a id="follow" href="relatedauthor">关注</a></p>';
    }
    if (type == 'active') {
        html += field('活动时间：', (a.startTime || '') + ' 至 ' + (a.endTime || ''));
        html += field('已报名：', a.participatorNum);
    }
    html += '<div id="content">' + body(a) + '</div>';
    if (type == 'qa' && a.answer) {
        html += '<div class="answer"><h2>回复' + (a.answerUnit ? '（' + esc(a.answerUnit) + '）' : '') + '</h2>' + a.answer + '</div>';
    }
    if (type == 'charity') {
        html += field('目标：', a.targetPraise) + field('截止：', a.expiryDate);
        html += '<p><a id="heart" href="share://heartClick">&#9829; <span id="hearts">' + (a.countPraise || 0) + '</span></a></p>';
    }
    if (type == 'gift' && a.extproperty) {
        try { html += field('所需积分：', JSON.parse(a.extproperty).inteScore); } catch (e) {}
        html += '<p><a href="exchange">立即兑换</a></p>';
    }
    if (a.related && a.related.length) {
        html += '<h2>相关阅读</h2><ul>' + a.related.map(function (r) {
            return '<li><a href="relatedarticle:///' + r.relId + '/00">' + esc(r.title) + '</a></li>';
        }).join('') + '</ul>';
    }
    html += '<p id="share" class="share">分享到：<a href="share://wechat">微信</a> <a href="share://wechatmoments">朋友圈</a> ' +
        '<a href="share://qzone">QQ空间</a> <a href="share://sinaweibo">微博</a></p>';
    document.getElementById('article').innerHTML = html;
}

function funFromjs() { render(); }

function loadImg(remote, localPath) {
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        if (imgs[i].getAttribute('data-remote') == remote) imgs[i].src = localPath;
    }
}

function changeFontSize(n) { document.body.style.fontSize = (baseFontSize + parseInt(n, 10)) + 'px'; }

function changeFontSize_base(n) { baseFontSize = 17 + parseInt(n, 10); changeFontSize(0); }

function changeFontName(name) { document.body.style.fontFamily = "'" + name + "', sans-serif"; }

function changeFollowImg(flag) {
    var f = document.getElementById('follow');
    if (f) f.innerHTML = flag == 1 ? '已关注' : '关注';
}

function isShare(show) {
    var s = document.getElementById('share');
    if (s) s.style.display = show ? 'block' : 'none';
}

function isHeart() {
    var h = document.getElementById('heart');
    if (h) h.className = 'on';
}

function addHeart() {
    var n = document.getElementById('hearts');
    if (n) n.innerHTML = parseInt(n.innerHTML, 10) + 1;
    isHeart();
}

window.onload = render;
