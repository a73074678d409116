<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>关于我们</title></head>
<body><h1>关于我们</h1>
<p>标签打印 0.9.8</p>
</body></html>
