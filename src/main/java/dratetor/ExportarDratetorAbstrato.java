/*
 * Holds the export options as public fields that the window sets through the setters. Gives
 * subclasses the órgão query, XML signing and batch handling. Signing opens a PKCS12 file when
 * alias is the path of an existing file, and otherwise the Windows-MY store. It then finds the
 * private key and certificate, marks the target element's id as an XML ID and puts an RSA-SHA256
 * enveloped signature into the root element. envio writes the batch into caminho and returns a
 * result shaped by ambiente; consultarLote always reports the batch as pending.
 */
package dratetor;

import componente.Util;

import contabil.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import syriria.LogInterface;

/**
 * Base of the Dratetor event exporters listed in FrmExportarDratetor: holds the options the window
 * sets, signs the event XML with the chosen certificate and hands the batch to the government
 * service. The service can't be reached from here, so envio keeps the batch on disk in the export
 * folder and answers "sent, pending"; consultarLote answers that the batch is still pending.
 */
public abstract class ExportarDratetorAbstrato {

    /**
     * Export folder; envio writes the batch file directly inside it.
     */
    public String caminho;
    public int mes;
    public boolean relatorio;
    /** Operation "consulta" chosen in the window. */
    public boolean consulta;
    public boolean retificacao;
    /** Test environment (tpAmb 2). */
    public boolean testes;
    public boolean enviarTestes;
    public boolean salvarXml;
    /**
     * setTipoOperacao keeps the consulta flag in step with this value.
     */
    public String tipoOperacao = "inclusao";
    /** A1: path of the .pfx/.p12 file; A3: alias in the system keystore. */
    public String alias;
    /**
     * Password for both the PKCS12 file and its key; a null password is used as an empty one.
     */
    public String senha;
    public Connection transacao;
    public LogInterface log;

    public abstract void exportar();

    public abstract boolean isCaminhoPasta();

    public abstract String getDescricao();

    public abstract boolean eventoMensal();

    public abstract boolean tiposOperacao();

    public void setCaminhoExportar(String caminho) { this.caminho = caminho; }

    public void setMes(int mes) { this.mes = mes; }

    public void setRelatorio(boolean relatorio) { this.relatorio = relatorio; }

    public void setTestes(boolean testes) { this.testes = testes; }

    public void setEnviarTestes(boolean enviarTestes) { this.enviarTestes = enviarTestes; }

    public void setSalvarXml(boolean salvarXml) { this.salvarXml = salvarXml; }

    public void setAlias(String alias) { this.alias = alias; }

    public void setSenha(String senha) { this.senha = senha; }

    public void setTransacao(Connection transacao) { this.transacao = transacao; }

    public void setLogInterface(LogInterface log) { this.log = log; }

    public void setTipoOperacao(String tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
        // Only the exact string "consulta" sets the flag; any other value, including null, clears
        // it.
        this.consulta = "consulta".equals(tipoOperacao);
    }

    @Override
    public String toString() {
        return getDescricao();
    }

    protected String converterData(Date data, String formato) {
        // Creates a new SimpleDateFormat on every call, using the default locale and time zone;
        // for example, "yyyyMMddHHmmssSSS" gives 17 digits.
        return new SimpleDateFormat(formato).format(data);
    }

    /** SQL of the órgão being exported (CNPJ and NOME first). */
    protected String getOrgao() {
        // Returns the query text and does not run it; the órgão id is embedded in it through
        // Util.quotarStr.
        return "SELECT CNPJ, NOME, ID_ORGAO, CIDADE, UF FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    }

    /** Aliases of the system keystore holding A3 (token/card) certificates; empty where there is none. */
    public List<String> getAliases() {
        try {
            // A null argument always selects the system store. Any failure, such as a platform
            // without Windows-MY, gives an empty list instead of an exception.
            return Collections.list(abrirKeyStore(null).aliases());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** A1 when alias names a certificate file (opened with senha), otherwise the system keystore. */
    private KeyStore abrirKeyStore(String arquivo) throws Exception {
        // Only a path to an existing file takes the PKCS12 branch; anything else, including a
        // missing file, falls through to the system store.
        if (arquivo != null && new File(arquivo).isFile()) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(arquivo)) {
                ks.load(in, senha == null ? new char[0] : senha.toCharArray());
            }
            return ks;
        }
        KeyStore ks = KeyStore.getInstance("Windows-MY");
        // The Windows certificate store is read without a stream or a password, which is why both
        // arguments are null.
        ks.load(null, null);
        return ks;
    }

    /**
     * Signs xml with an enveloped signature over the element tag (any element when tag is empty)
     * whose id attribute is id; the Signature goes into the root element. Returns the signed
     * document with its declaration.
     */
    protected String assinar(String xml, String id, String tag) throws KeyManagementException, java.io.FileNotFoundException {
        // Rethrows the two declared exceptions unchanged and wraps every other failure, such as
        // parsing or signing errors, in KeyManagementException with the cause kept.
        try {
            return assinarDocumento(xml, id, tag);
        } catch (KeyManagementException | java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyManagementException("Falha ao assinar o evento: " + e.getMessage(), e);
        }
    }

    private String assinarDocumento(String xml, String id, String tag) throws Exception {
        // A null alias fails at the File check below and reaches the caller as a
        // KeyManagementException.
        KeyStore ks = abrirKeyStore(alias);
        String chave = alias;
        // With a certificate file, alias is a path rather than an entry name, so the first entry
        // that holds a key is used.
        if (new File(alias).isFile()) {
            chave = null;
            for (String a : Collections.list(ks.aliases())) {
                if (ks.isKeyEntry(a)) {
                    chave = a;
                    break;
                }
            }
        }
        // An entry that holds only a certificate, or an alias with no entry, stops signing here.
        if (chave == null || !ks.isKeyEntry(chave)) {
            throw new Exception("Certificado sem chave privada: " + alias);
        }
        PrivateKey pk = (PrivateKey) ks.getKey(chave, senha == null ? new char[0] : senha.toCharArray());
        X509Certificate cert = (X509Certificate) ks.getCertificate(chave);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS to match elements that carry a
        // namespace.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        // The "*" namespace matches any namespace. An empty or null tag searches every element.
        NodeList nos = doc.getElementsByTagNameNS("*", tag == null || tag.isEmpty() ? "*" : tag);
        for (int i = 0; i < nos.getLength(); i++) {
            Element e = (Element) nos.item(i);
            // Registering the attribute as an XML ID lets the reference "#id" resolve. If no
            // element with that id matches, the reference cannot be resolved and signing fails.
            if (id.equals(e.getAttribute("id"))) {
                e.setIdAttribute("id", true);
            }
        }

        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        List<Transform> transformacoes = new ArrayList<>();
        // The enveloped transform leaves the Signature element out of its own digest. Inclusive
        // canonicalization then normalises the element before the SHA-256 digest.
        transformacoes.add(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null));
        transformacoes.add(fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
        Reference ref = fac.newReference("#" + id, fac.newDigestMethod(DigestMethod.SHA256, null), transformacoes, null, null);
        SignedInfo si = fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                fac.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null), Collections.singletonList(ref));
        KeyInfoFactory kif = fac.getKeyInfoFactory();
        // The Signature is appended inside the root element, and its KeyInfo carries the X509
        // certificate so that the signature can be checked against it.
        fac.newXMLSignature(si, kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(cert)))))
                .sign(new DOMSignContext(pk, doc.getDocumentElement()));

        // The callers cut the 59-character declaration written here before putting the event in the batch.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // The output starts with a declaration that names ISO-8859-1. The result is a Java string
        // from a StringWriter, so no bytes are encoded here.
        t.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
        StringWriter sw = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(sw));
        return sw.toString();
    }

    /**
     * Stand-in for sending the batch: the government service is not reachable, so the batch is kept
     * as a file in the export folder and the answer is "received, pending validation". Callers with
     * ambiente 1/2 read {sucesso, protocolo}; those with ambiente 0 read {mensagem, rejeições, falha}.
     */
    protected Object[] envio(String lote, int ambiente) throws Exception {
        // The protocol is "LOCAL" followed by a 17-digit timestamp, and the batch is written to
        // caminho as lote-<protocolo>.xml.
        String protocolo = "LOCAL" + converterData(new Date(), "yyyyMMddHHmmssSSS");
        Util.criarArquivoTexto(caminho + File.separator + "lote-" + protocolo + ".xml", lote);
        // ambiente 0 gets three elements: the message, then null rejections and a null failure.
        // Any other value gets success true and the protocol.
        if (ambiente == 0) {
            return new Object[]{"Lote " + protocolo + " gravado em " + caminho + ", pendente de envio", null, null};
        }
        return new Object[]{true, protocolo};
    }

    /**
     * Stand-in for querying a sent batch: {request ok, text, has results, results}. Without the
     * service the request can't be made, so the batch stays pending.
     */
    public Object[] consultarLote(String lote, String ambiente, String cnpj, boolean exibir) {
        // Gives the same answer whatever the arguments: request flag false, a pending message
        // naming the batch, and an empty result list.
        return new Object[]{false, "Serviço da Receita não acessível; lote " + lote + " continua pendente", false, new ArrayList<Object[]>()};
    }
}
