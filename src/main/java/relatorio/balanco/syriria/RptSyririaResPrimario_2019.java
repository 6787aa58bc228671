/*
 * Builds a bimonthly resultado primário report from SYRIRIA conta-corrente XML files stored in
 * CONTABIL_TRIBUNAL_ARQUIVO, then shows or prints it. exibirRelatorio drives the run: it reads
 * órgão header data, signatures and a PPA value, then calls preencherOrgao, getReceita and
 * getDespesa in that order, and each adds values to one shared parameter map before a
 * JasperReports template is filled. getReceita fills the lstCorrente field with the decoded files
 * and getDespesa sums that same list, so getDespesa finds nothing unless getReceita has loaded
 * data first. A missing-file check in getReceita sets arquivosFaltando, which makes
 * exibirRelatorio close its progress dialog and stop before any report is built.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the resultado primário report from SYRIRIA conta-corrente files. Every figure reaches the
 * report as a map parameter, not through the data source.
 */
public class RptSyririaResPrimario_2019 {

    /**
     * Database access used by every method: the header, signature, PPA and órgão queries go
     * through it, getReceita opens a transaction from it, and the transparency lookup uses its
     * connection.
     */
    private Acesso acesso;
    /**
     * Progress dialog shown from the constructor onward. exibirRelatorio disposes it on its early
     * return after missing files and again at its normal end, and hides it before sending the
     * report to the printer.
     */
    private DlgProgresso progress;
    /**
     * Working reference that both the getReceita and getDespesa loops reuse. Each pass reassigns
     * it, so after either method it points at the last element of lstCorrente, or keeps its old
     * value when the list is empty.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Decoded monthly files, appended by getReceita in query order for each órgão and read again
     * by getDespesa. Nothing in this class removes entries, so a second getReceita call on the
     * same instance leaves every file in the list twice, and every total computed from it doubles.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Last reference month included. getReceita selects files with MES_REFERENCIA up to this value
     * and requires at least this many rows per órgão, and exibirRelatorio passes it as the period
     * of the transparency upload. With bim2 = 4 the query covers months 1 to 4.
     */
    private int bim2;
    /**
     * Label chosen by the caller. exibirRelatorio compares it with equals against six fixed labels
     * to build the title, so it must not be null and must match one label exactly, including the º
     * character, to give a non-empty title.
     */
    private String bimestre;
    /**
     * When true the filled report opens in a JasperViewer window; when false it goes straight to
     * the printer with no print dialog.
     */
    private boolean ver_tela = true;
    /**
     * When true only the current Global.Orgao is processed. When false preencherOrgao lists every
     * row of CONTABIL_ORGAO, and getReceita loads files from all of them into one set of sums.
     */
    private boolean isolado = true;

    private String meses;
    /**
     * Órgão ids to load, rebuilt by every preencherOrgao call. It stays null until then, so
     * getReceita must run after preencherOrgao or its for loop throws a NullPointerException.
     */
    private List<String> orgaos;
    /**
     * Starts false. The caller turns it on with setEnviarTransp before exibirRelatorio so that the
     * filled report is also stored through Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;
    /**
     * Set to true by getReceita when an órgão has fewer stored files than bim2. No code here sets
     * it back to false, so once it is set, every later exibirRelatorio call on the instance also
     * stops after getReceita.
     */
    private boolean arquivosFaltando;

    /**
     * Only stores the options and opens the progress dialog owned by dlg; no query runs here. The
     * dialog stays on screen until exibirRelatorio reaches one of its dispose calls.
     */
    public RptSyririaResPrimario_2019(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, boolean isolado, Dialog dlg) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its own Graphics, so the label text is drawn right
        // away instead of waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Reads the header, signature and PPA values, lets getReceita and getDespesa add their totals
     * to the same map, then fills the template with a one-row data source and shows, prints and
     * optionally uploads the result. Failures in the header query and in the fill, upload, view or
     * print stage are caught and reported. It returns without a report when getReceita flags
     * missing files.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        // The órgão id is embedded in the SQL text through Util.quotarStr. The later queries
        // concatenate the numeric exercício directly.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not tested. If no row exists, getString throws, the catch
            // prints the error, and orgao, cidade, estado and brasao_bytes all stay null. The run
            // then goes on with null header values and no logo.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An ImageIcon created without arguments holds no image, so when the órgão has no BRASAO
        // the logo parameter is null. Otherwise the AWT toolkit decodes the stored bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user name, a dash, and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        // Maps the label to a title that names the period accumulated so far and the current two
        // months. For example, "3º BIMESTRE" gives "PERÍODO: JANEIRO A JUNHO " followed by the
        // exercício and "/BIMESTRE MAIO-JUNHO". Any other label leaves nome_bim as the empty
        // string set above.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }
        // Single map that collects every value the template reads. getReceita and getDespesa add
        // to this same instance, so its keys come from all three methods.
        Map parametros = new HashMap();
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // exercicio and ano receive the same text, the exercício number converted with
        // String.valueOf.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("ano", String.valueOf(Global.exercicio));
        // Signatory names and positions for the footer come from the EXERCICIO row of the current
        // exercício.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        // The column pairs go under report names: ASSINATURA1 and CARGO_ASSINA1 as nomePrefeito
        // and cargoPrefeito, the second pair as the Secretário de Finanças entries, the third as
        // the contador entries, and CONTROLE with CARGO_CONTROLE as the controle interno entries.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        //pega valor ppa
        sql = "SELECT VALOR1\n"
                + "FROM PPA_DEMONSTRATIVO \n"
                + "WHERE TIPO = 'D01' AND EXERCICIO = " + Global.exercicio + "\n"
                + "AND DESCRICAO = 'RESULTADO PRIMÁRIO'";
        EddyDataSource.Query qry2 = acesso.newQuery(sql);
        // Each row overwrites i99, so when several rows match, the last one read wins. When none
        // match, the map gets no i99 key at all.
        while (qry2.next()) {
            parametros.put("i99", qry2.getDouble(1));
        }

        // Order matters: preencherOrgao fills orgaos, getReceita reads orgaos and loads
        // lstCorrente, and getDespesa only sums what getReceita has already loaded.
        preencherOrgao();
        getReceita(parametros);
        // On a missing file, getReceita returns before it puts any receita keys, so returning here
        // means the template is never filled with that partial map. The dialog is disposed here
        // because this path skips the dispose at the end of the method.
        if (arquivosFaltando) {
            progress.dispose();
            return;
        }
        getDespesa(parametros);

        // This one-row result only serves as the data source that drives the fill. If no EXERCICIO
        // row matches, the data source has no rows.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is read from the classpath under /rpt, and fillReport combines
            // it with parametros and the one-row data source.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/anexoV_syriria_2018.jasper"), parametros, jrRS);
            // When enabled, the report is stored for transparency before it is shown or printed. A
            // failure in that upload therefore also skips the display and lands in the catch
            // below.
            if (isEnviarTransp()) {
                // Looks up the transparency report type id through the raw JDBC connection of
                // acesso, using the description text and the fixed code 74.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO PRIMÁRIO - VER.  07/04/2020", 74);
                // Stores the print under the exercício, the last month bim2, the current órgão and
                // the user name. This is the same even when isolado is false and the figures cover
                // every órgão.
                Funcao.inserirRelatorioTransp(acesso,
                        impressao,
                        Global.exercicio,
                        bim2,
                        Global.Orgao.id,
                        id,
                        Global.Usuario.nome
                );
            }
            // JasperViewer is opened with exit-on-close false, so closing its window does not end
            // the application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false sends the
                // pages without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in the fill, upload, view or print ends here. The user sees a generic
            // error, and the details go only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both success and a caught failure, so the progress dialog closes in either
        // case. When ver_tela is true, the viewer window stays open after this.
        progress.dispose();
    }

    /**
     * Rebuilds orgaos from scratch: only Global.Orgao.id when isolado is true, otherwise every
     * ID_ORGAO in ascending order. Each call replaces the list, so earlier contents never mix in.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList();
        if (isolado) {
            orgaos.add(Global.Orgao.id);
        } else {
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                    + "ORDER BY ID_ORGAO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        }
    }

    /**
     * Loads every stored SYRIRIA conta-corrente file up to month bim2 for each orgao into
     * lstCorrente. It then sums the receita records into the c (initial), d (updated) and e
     * (arrecadada) parameters, with c31, d31 and e31 as the deduction rows.
     */
    public void getReceita(Map param) {
        // One database read per órgão. A failure inside this try is reported and the loop moves on
        // to the next órgão, so the sums then cover only the órgãos whose files loaded.
        for (String org : orgaos) {
            try {
                //BUSCA NO BANCO OS ARQUIVOS
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA <= " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                // A separate transaction connection is opened for each órgão and closed in the
                // finally block below once that órgão's files have been read or have failed.
                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // Only the row count is compared, not which months are present. With bim2 = 6,
                    // an órgão with files for months 1 to 5 has 5 rows, and 5 < 6 fails the check.
                    // Two stored rows for the same month would each count toward the six.
                    if (rs.getRowCount() < bim2) {
                        Util.erro("Faltam arquivos correntes no Orgão \"" + org + "\"", "");
                        arquivosFaltando = true;
                        // Returning here leaves the later órgãos unread and skips all the sums
                        // below, so param gets no receita keys, and exibirRelatorio sees
                        // arquivosFaltando and stops. Files already added to lstCorrente for
                        // earlier órgãos stay in the list.
                        return;
                    }
                    while (rs.next()) {
                        String xml;
                        // A COMPACTADO value of "S" (after Util.extrairStr) means DOCUMENTO holds
                        // compressed bytes, which FrmBalancetesExportados.descompactar expands.
                        // Any other flag reads the bytes as plain XML. Both paths call new String
                        // without a charset, so the platform default encoding decodes the text.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            XStream x;
                            // A new XStream instance is built for each file. The
                            // XmlFriendlyReplacer arguments set how a dollar sign and an
                            // underscore are written in XML names. With "_" for the underscore,
                            // names containing one are matched with a single underscore instead of
                            // XStream's default doubled form.
                            x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // Called before fromXML so that ExportarContasCorrentes sets up the
                            // instance for the current exercício.
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            // If the XML does not parse, or yields another type, the exception is
                            // caught below. That includes a ClassCastException from this cast. The
                            // file is then reported as invalid and skipped, and the loop continues
                            // with the next row.
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // Each bad file is reported on its own, so one broken month does not
                            // stop the rest. That file has still counted toward the row check
                            // above.
                            Util.erro("Arquivo Inválido", ex);
                        }
                    }
                } finally {
                    // Closes the per-órgão transaction connection. System.gc only asks the JVM to
                    // collect garbage, such as the decoded strings and byte arrays.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // Catches failures of the query, the connection or the close for this órgão. Files
                // from this órgão that were added before the failure stay in lstCorrente.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        // Fourteen totals per column. The c totals come from accounts starting with 52111, plus
        // 52112 for c31. The d totals come from 52111, 5212101, 5212102 and 52129, with four other
        // prefixes going into d31. The e totals come from 6212, with 6213 going into e31. Each
        // starts at zero, so a category with no matching record is reported as 0.0.
        double total_c11 = 0.0;
        double total_c13 = 0.0;
        double total_c14 = 0.0;
        double total_c16 = 0.0;
        double total_c17 = 0.0;
        double total_c18 = 0.0;
        double total_c21 = 0.0;
        double total_c23 = 0.0;
        double total_c24 = 0.0;
        double total_c25 = 0.0;
        double total_c27 = 0.0;
        double total_c28 = 0.0;
        double total_c29 = 0.0;
        double total_c31 = 0.0;

        double total_d11 = 0.0;
        double total_d13 = 0.0;
        double total_d14 = 0.0;
        double total_d16 = 0.0;
        double total_d17 = 0.0;
        double total_d18 = 0.0;
        double total_d21 = 0.0;
        double total_d23 = 0.0;
        double total_d24 = 0.0;
        double total_d25 = 0.0;
        double total_d27 = 0.0;
        double total_d28 = 0.0;
        double total_d29 = 0.0;
        double total_d31 = 0.0;

        double total_e11 = 0.0;
        double total_e13 = 0.0;
        double total_e14 = 0.0;
        double total_e16 = 0.0;
        double total_e17 = 0.0;
        double total_e18 = 0.0;
        double total_e21 = 0.0;
        double total_e23 = 0.0;
        double total_e24 = 0.0;
        double total_e25 = 0.0;
        double total_e27 = 0.0;
        double total_e28 = 0.0;
        double total_e29 = 0.0;
        double total_e31 = 0.0;

        //ISOLA OS VALORES DAS CONTAS ESPECIFICADAS NA RECEITA (PREVISAO ORC, DEV...)
        for (int j = 0; j < lstCorrente.size(); j++) {
            // Every loaded file from every órgão is scanned, and all amounts go into the same
            // totals. The result therefore combines all months up to bim2 and, when isolado is
            // false, all órgãos.
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                // Only PrevisaoReceitaOrcamentaria_ records are used here; every other
                // ContaCorrente kind in the file is ignored by this method.
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    //Contas: 52111

                    //PREVISÃO INICIAL
                    if (pr.getContaContabil().startsWith("52111")) {
                        //IMPOSTOS -->11.0.0.0.00.0.0.00 (Impostos, taxas e contribuições de melhoria)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11") || pr.getClassificacaoEconomicaReceita().startsWith("71")) {
                            // The c and d columns add debit minus credit. A record under 52111
                            // also passes the 52111 test of the d block below, so it lands in both
                            // columns. For example, classification 11 with debit 1,000.00 and
                            // credit 200.00 adds 800.00 to total_c11 and also to total_d11.
                            total_c11 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //CPSSSOCIAL -->121004 (Contribuições a regimes proprios de previdência social) 
                        if (pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            total_c13 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //OUTRAS CONTRIBUIÇÕES -->12.0.0.0.00.0.0.00 (Contribuições) sem  121004
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12") || pr.getClassificacaoEconomicaReceita().startsWith("72"))
                                && !pr.getClassificacaoEconomicaReceita().startsWith("121004")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            // The tests in this block are separate ifs, not else-ifs, so one
                            // classification can feed several totals. Here the 121004 and 721004
                            // prefixes are excluded explicitly, so they count only in total_c13
                            // and not again among the other 12 or 72 contributions.
                            total_c14 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //RECEITA PAT -->13.0.0.0.00.0.0.00 (Receita Patrimonial)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13") || pr.getClassificacaoEconomicaReceita().startsWith("73")) {
                            total_c16 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //APLICACAO FNDO -->1321;1322;1323;7322;7323 (Supereditos do tesouro, operações de credito e remuneração de depositos).
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1321") || pr.getClassificacaoEconomicaReceita().startsWith("1322") || pr.getClassificacaoEconomicaReceita().startsWith("1323") || pr.getClassificacaoEconomicaReceita().startsWith("7322") || pr.getClassificacaoEconomicaReceita().startsWith("7323")) {
                            // Prefixes 1321, 1322 and 1323 also start with 13, and 7322 and 7323
                            // also start with 73. Such a record is added both to total_c16 above
                            // and to total_c17; for example, classification 13210011 contributes
                            // its amount to both.
                            total_c17 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //RECEITA  AGROPECUARIA -->17.0.0.0.00.0.0.00 (Receita agropecuária)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17") || pr.getClassificacaoEconomicaReceita().startsWith("77")) {
                            total_c18 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //OUTRAS RETIRADA POR SER INTRA -->14.0.0.0.00.0.0.00 (Receita industrial); 15.0.0.0.00.0.0.00 (Receita de Serviços); 16 Transferência construidas (16.0.0.0.00.0.0.00), 19 Outras Receitas Correntes (19.0.0.0.00.0.0.00).
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") || pr.getClassificacaoEconomicaReceita().startsWith("15") || pr.getClassificacaoEconomicaReceita().startsWith("16") || pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            // This row takes only the 14, 15, 16 and 19 prefixes. Unlike the other
                            // categories, no counterpart starting with 7 is tested.
                            total_c21 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //ALIENAÇÃO DE BENS -->21.0.0.0.00.0.0.00 (Operações de Crédito - Intra OFSS);  81.0.0.0.00.0.0.00 (Operações de Crédito - Refinanciamento)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21") || pr.getClassificacaoEconomicaReceita().startsWith("81")) {
                            total_c23 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //AMORTIZAÇÃO -->23.0.0.0.00.0.0.00 (Amortização de Empréstimos);  83.0.0.0.00.0.0.00 (Amortização de Empréstimos)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23") || pr.getClassificacaoEconomicaReceita().startsWith("83")) {
                            total_c24 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //TRANSFERÊNCIA -->22.0.0.0.00.0.0.00 (Transferências de Capital);  82.0.0.0.00.0.0.00 (Transferências de Capital)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("82")) {
                            total_c25 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //TITULOS  -->241810;242810;243810;244810 (Receita pela emissão de Títulos); 843810 (Receita de emissão de títulos)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("843810")) {
                            // The five title prefixes counted here are the same ones excluded from
                            // total_c28 below, so a title record falls in exactly one of the two
                            // totals.
                            total_c27 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //OUTRAS -->24.0.0.0.00.0.0.00 (Alienação de bens) sem tiutilos; 84.0.0.0.00.0.0.00 Alienação de Bens (Não computa na Dívida Consolidada)) sem titulos
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24") || pr.getClassificacaoEconomicaReceita().startsWith("84"))
                                && !pr.getClassificacaoEconomicaReceita().startsWith("241810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("242810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("243810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("244810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("843810")) {
                            total_c28 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //Outro -->29.0.0.0.00.0.0.00 (Outras Receitas de Capital);  89.0.0.0.00.0.0.00 (Outras Receitas de Capital-Não Computa)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29") || pr.getClassificacaoEconomicaReceita().startsWith("89")) {
                            total_c29 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                    }

                    //CONTRA PREVISÃO INICIAL
                    if (pr.getContaContabil().startsWith("52112")) {
                        // (credit − debit) × −1 equals debit − credit. Debit 50.00 and credit
                        // 10.00 give (10 − 50) × −1 = 40.00 added to total_c31. 52112 does not
                        // start with 52111, so these records never reach c11 to c29.
                        total_c31 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1;

                    }

                    //DEDUÇÕES da Previsão INICIAL
                    if (pr.getContaContabil().startsWith("52112") //PREV INICIAL REDUTORA
                            || pr.getContaContabil().startsWith("521210301") //RENUNCIA  DE RECEITAS
                            || pr.getContaContabil().startsWith("521210400") //CANCELAMENTO DE EMPENHOS E REDUÇÃO DE CONTAS A PAGAR
                            || pr.getContaContabil().startsWith("521219900")) { //OUTROS CANCELAMENTOS E RESTABELECIMENTOS DA PREVISÃO
                        // 52112 records are added here as well as to total_c31, with the same
                        // debit − credit sign, together with the three 5212 prefixes listed. None
                        // of these four prefixes starts with 52111, 5212101, 5212102 or 52129, so
                        // a deduction record never reaches d11 to d29 below.
                        total_d31 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1;
                    }

                    //DEDUÇÕES DA RECEITA ARRECADADA(TRANSFERENCIAS)-->6213 (Deduções de Transferencias)
                    if (pr.getContaContabil().startsWith("6213")) {
                        // Here the sign goes the other way: (debit − credit) × −1 equals credit −
                        // debit, the convention of the other e totals. Debit 0.00 and credit
                        // 300.00 add 300.00 to total_e31.
                        total_e31 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()) * -1;

                    }

                    //PREVISÃO ATUALIZADA (INICIAL + ADICIONAIS)
                    if (pr.getContaContabil().startsWith("52111")
                            || pr.getContaContabil().startsWith("5212101")
                            || pr.getContaContabil().startsWith("5212102")
                            || pr.getContaContabil().startsWith("52129")) {
                        //IMPOSTOS -->11.0.0.0.00.0.0.00 (Impostos, taxas e contribuições de melhoria)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11") || pr.getClassificacaoEconomicaReceita().startsWith("71")) {
                            // The previsão atualizada repeats the c classification tests over four
                            // account prefixes. The d column therefore equals the 52111 amounts of
                            // the c column plus those of 5212101, 5212102 and 52129. The same
                            // overlaps apply, so 1321-type records count in both total_d16 and
                            // total_d17.
                            total_d11 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //CPSSSOCIAL -->121004 (Contribuições a regimes proprios de previdência social) 
                        if (pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            total_d13 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //OUTRAS CONTRIBUIÇÕES -->12.0.0.0.00.0.0.00 (Contribuições) sem  121004
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12") || pr.getClassificacaoEconomicaReceita().startsWith("72"))
                                && !pr.getClassificacaoEconomicaReceita().startsWith("121004")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            total_d14 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //RECEITA PAT -->13.0.0.0.00.0.0.00 (Receita Patrimonial)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13") || pr.getClassificacaoEconomicaReceita().startsWith("73")) {
                            total_d16 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //APLICACAO FNDO -->1321;1322;1323;7322;7323 (Supereditos do tesouro, operações de credito e remuneração de depositos).
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1321") || pr.getClassificacaoEconomicaReceita().startsWith("1322") || pr.getClassificacaoEconomicaReceita().startsWith("1323") || pr.getClassificacaoEconomicaReceita().startsWith("7322") || pr.getClassificacaoEconomicaReceita().startsWith("7323")) {
                            total_d17 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //RECEITA  AGROPECUARIA -->17.0.0.0.00.0.0.00 (Receita agropecuária)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17") || pr.getClassificacaoEconomicaReceita().startsWith("77")) {
                            total_d18 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //OUTRAS RETIRADA POR SER INTRA -->14.0.0.0.00.0.0.00 (Receita industrial); 15.0.0.0.00.0.0.00 (Receita de Serviços); 16 Transferência construidas (16.0.0.0.00.0.0.00), 19 Outras Receitas Correntes (19.0.0.0.00.0.0.00).
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") || pr.getClassificacaoEconomicaReceita().startsWith("15") || pr.getClassificacaoEconomicaReceita().startsWith("16") || pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_d21 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //ALIENAÇÃO DE BENS -->21.0.0.0.00.0.0.00 (Operações de Crédito - Intra OFSS);  81.0.0.0.00.0.0.00 (Operações de Crédito - Refinanciamento)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21") || pr.getClassificacaoEconomicaReceita().startsWith("81")) {
                            total_d23 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //AMORTIZAÇÃO -->23.0.0.0.00.0.0.00 (Amortização de Empréstimos);  83.0.0.0.00.0.0.00 (Amortização de Empréstimos)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23") || pr.getClassificacaoEconomicaReceita().startsWith("83")) {
                            total_d24 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //TRANSFERÊNCIA -->22.0.0.0.00.0.0.00 (Transferências de Capital);  82.0.0.0.00.0.0.00 (Transferências de Capital)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("82")) {
                            total_d25 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //TITULOS  -->241810;242810;243810;244810 (Receita pela emissão de Títulos); 843810 (Receita de emissão de títulos)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("843810")) {
                            total_d27 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //OUTRAS -->24.0.0.0.00.0.0.00 (Alienação de bens) sem tiutilos; 84.0.0.0.00.0.0.00 Alienação de Bens (Não computa na Dívida Consolidada)) sem titulos
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24") || pr.getClassificacaoEconomicaReceita().startsWith("84"))
                                && !pr.getClassificacaoEconomicaReceita().startsWith("241810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("242810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("243810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("244810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("843810")) {
                            total_d28 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //Outro -->29.0.0.0.00.0.0.00 (Outras Receitas de Capital);  89.0.0.0.00.0.0.00 (Outras Receitas de Capital-Não Computa)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29") || pr.getClassificacaoEconomicaReceita().startsWith("89")) {
                            total_d29 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    //RECEITA ARRECADA TRANSFERENCIAS-->6212 (Transferencias e receitas...)
                    if (pr.getContaContabil().startsWith("6212")) {
                        //IMPOSTOS -->11.0.0.0.00.0.0.00 (Impostos, taxas e contribuições de melhoria)
                        //IMPOSTOS -->71
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11") || pr.getClassificacaoEconomicaReceita().startsWith("71")) {
                            // The e column uses credit minus debit, so a 6212 record with credit
                            // 500.00 and debit 20.00 adds 480.00 to total_e11. The classification
                            // tests mirror the c and d blocks, including the double count of 1321,
                            // 1322, 1323, 7322 and 7323 records in e16 and e17.
                            total_e11 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //CPSSSOCIAL -->121004 (Contribuições a regimes proprios de previdência social) 
                        if (pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            total_e13 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //OUTRAS CONTRIBUIÇÕES -->12 COM 72 SEM 121004 E 721004
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12") || pr.getClassificacaoEconomicaReceita().startsWith("72"))
                                && !pr.getClassificacaoEconomicaReceita().startsWith("121004")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            total_e14 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //RECEITA PATRIMONIO -->13
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13") || pr.getClassificacaoEconomicaReceita().startsWith("73")) {
                            total_e16 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //APLICACAO FNDO -->1321;1322;1323;7322;7323 (Supereditos do tesouro, operações de credito e remuneração de depositos).
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1321") || pr.getClassificacaoEconomicaReceita().startsWith("1322") || pr.getClassificacaoEconomicaReceita().startsWith("1323") || pr.getClassificacaoEconomicaReceita().startsWith("7322") || pr.getClassificacaoEconomicaReceita().startsWith("7323")) {
                            total_e17 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //RECEITA  AGROPECUARIA -->17.0.0.0.00.0.0.00 (Receita agropecuária)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17") || pr.getClassificacaoEconomicaReceita().startsWith("77")) {
                            total_e18 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //OUTRAS RETIRADA POR SER INTRA -->14.0.0.0.00.0.0.00 (Receita industrial); 15.0.0.0.00.0.0.00 (Receita de Serviços); 16 Transferência construidas (16.0.0.0.00.0.0.00), 19 Outras Receitas Correntes (19.0.0.0.00.0.0.00).
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") || pr.getClassificacaoEconomicaReceita().startsWith("15") || pr.getClassificacaoEconomicaReceita().startsWith("16") || pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_e21 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //ALIENAÇÃO DE BENS -->21.0.0.0.00.0.0.00 (Operações de Crédito - Intra OFSS);  81.0.0.0.00.0.0.00 (Operações de Crédito - Refinanciamento)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21") || pr.getClassificacaoEconomicaReceita().startsWith("81")) {
                            total_e23 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //AMORTIZAÇÃO -->23.0.0.0.00.0.0.00 (Amortização de Empréstimos);  83.0.0.0.00.0.0.00 (Amortização de Empréstimos)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23") || pr.getClassificacaoEconomicaReceita().startsWith("83")) {
                            total_e24 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //TRANSFERÊNCIA -->22.0.0.0.00.0.0.00 (Transferências de Capital);  82.0.0.0.00.0.0.00 (Transferências de Capital)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("82")) {
                            total_e25 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //TITULOS  -->241810;242810;243810;244810 (Receita pela emissão de Títulos); 843810 (Receita de emissão de títulos)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("843810")) {
                            total_e27 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //OUTRAS -->24.0.0.0.00.0.0.00 (Alienação de bens) sem tiutilos; 84.0.0.0.00.0.0.00 Alienação de Bens (Não computa na Dívida Consolidada)) sem titulos
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24") || pr.getClassificacaoEconomicaReceita().startsWith("84"))
                                && !pr.getClassificacaoEconomicaReceita().startsWith("241810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("242810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("243810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("244810")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("843810")) {
                            total_e28 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //Outro -->29.0.0.0.00.0.0.00 (Outras Receitas de Capital);  89.0.0.0.00.0.0.00 (Outras Receitas de Capital-Não Computa)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29") || pr.getClassificacaoEconomicaReceita().startsWith("89")) {
                            total_e29 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }

                }
            }
        }

        //INSERE OS VALORES TOTAIS DAS RECEITAS NO PARAMETROS DO RELATORIO
        param.put("c11", total_c11);
        // Reached only when no órgão failed the file count. Every receita key is then put, with
        // 0.0 for categories that had no match, and getDespesa adds the despesa keys to the same
        // map afterwards.
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c21", total_c21);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c25", total_c25);
        param.put("c27", total_c27);
        param.put("c28", total_c28);
        param.put("c29", total_c29);
        param.put("c31", total_c31);

        // The d keys carry the updated previsão, which includes the 52111 amounts already in the c
        // keys. d31 holds the deductions from the four prefixes tested above.
        param.put("d11", total_d11);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);
        param.put("d21", total_d21);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d25", total_d25);
        param.put("d27", total_d27);
        param.put("d28", total_d28);
        param.put("d29", total_d29);
        param.put("d31", total_d31);

        // The e keys are credit-minus-debit totals of the 6212 records, with e31 taken from 6213.
        param.put("e11", total_e11);
        param.put("e13", total_e13);
        param.put("e14", total_e14);
        param.put("e16", total_e16);
        param.put("e17", total_e17);
        param.put("e18", total_e18);
        param.put("e21", total_e21);
        param.put("e23", total_e23);
        param.put("e24", total_e24);
        param.put("e25", total_e25);
        param.put("e27", total_e27);
        param.put("e28", total_e28);
        param.put("e29", total_e29);
        param.put("e31", total_e31);

    }

    /**
     * Sums the despesa side from the files getReceita left in lstCorrente: initial dotação (c),
     * additional credits (d) and empenhada amounts (e), each split by expenditure classification
     * prefix. It puts nine totals per column into param. It runs no query of its own, so when
     * lstCorrente is empty every value is 0.0.
     */
    public void getDespesa(Map param) {
        double total_c36 = 0.00;
        double total_c37 = 0.00;
        double total_c38 = 0.00;
        double total_c41 = 0.00;
        double total_c43 = 0.00;
        double total_c44 = 0.00;
        double total_c45 = 0.00;
        double total_c46 = 0.00;
        double total_c48 = 0.00;

        double total_d36 = 0.00;
        double total_d37 = 0.00;
        double total_d38 = 0.00;
        double total_d41 = 0.00;
        double total_d43 = 0.00;
        double total_d44 = 0.00;
        double total_d45 = 0.00;
        double total_d46 = 0.00;
        double total_d48 = 0.00;

        double total_e36 = 0.00;
        double total_e37 = 0.00;
        double total_e38 = 0.00;
        double total_e41 = 0.00;
        double total_e43 = 0.00;
        double total_e44 = 0.00;
        double total_e45 = 0.00;
        double total_e46 = 0.00;
        double total_e48 = 0.00;

        // Uses the same list, in the same order, as getReceita. Each record is sent by type to one
        // of the three handlers below, and any other ContaCorrente type is ignored.
        for (int j = 0; j < lstCorrente.size(); j++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof DotacaoOrcamentaria_) {
                    DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) mm;
                    //ISOLA POR CONTA
//                    TOTAL DESPESA ORCADA(crédito inicial)-->despesa orçamentária inicial -->522110100 
                    if (dot.getContaContabil().equals("522110100")) {
                        //31- despesa com pessoal (inter + intra)
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31")) {
                            // The initial column needs the exact account 522110100 and adds debit
                            // minus credit. Inside each block the classification tests form an
                            // else-if chain, so a record lands in at most one total. For example,
                            // classification 31901100 with debit 2,000.00 and credit 0.00 adds
                            // 2,000.00 to total_c36.
                            total_c36 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //32-despesa com contratação de pessoal (inter) 
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("32")) {
                            total_c37 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //33 - outras desp corrente 
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("33")) {
                            total_c38 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //44-despesa com investimento (inter + intra)  
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("44")) {
                            total_c41 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //459066-despesa com com aquisição de instrum. capital
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("459066")) {
                            // 459066 and 459064 are tested before the general 45 branch, so those
                            // records never reach total_c45 even though they start with 45.
                            total_c43 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //459064-despesa com amortização da div
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("459064")) {
                            total_c44 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //45
                            //31999064 - despesas intra: reserva p/ RPPS 
                            //           terminados em 90 (90101, 90201, 90301, 90401, 90501, 90601, 90901, 90100, 90200, 90300, 90400, 90500, 90600, 90900)
                            //           pagamento dos termoinados em 50 (50101, 50201, 50301, 50401, 50501, 50601, 50901, 50100, 50200, 50300, 50400, 50500, 50600, 50900)
                            //           menos - aquisição de instrum de capital
                            //           menos -  pagamento dos termoinados em 64 (64101, 64201, 64301, 64401, 64501, 64601, 64901, 64100, 64200, 64300, 64400, 64500, 64600, 64900)
                            //           mens - Pagamento precatoria - terminados em 66 (66101, 66201, 66301, 66401, 66501, 66601, 66901, 66100, 66200, 66300, 66400, 66500, 66600, 66900)
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45")
                                && (dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("50") || dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("90"))
                                && (!dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66"))) {
                            // The 45 branch reads two pairs of characters, at offsets 2–3 and 4–5.
                            // 45905012 has "90" then "50", so it counts here. 45506612 has "50"
                            // then "66" and is skipped, and 45916412 fails the first test with
                            // "91". Once the first pair matches, the second substring needs at
                            // least six characters.
                            total_c45 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //46-despesa com inversão da div
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("46")) {
                            total_c46 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //9-despesa com reserva de contingencia
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            // The single 9 prefix catches any classification starting with 9 that
                            // no earlier test matched. A classification matching none of the
                            // tests, such as one starting with 34, adds nothing.
                            total_c48 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

//                    CREDITO ADICIONAL -->5221:*
                    if (dot.getContaContabil().startsWith("5221") && !(dot.getContaContabil().startsWith("52213"))) {

                        //31- despesa com pessoal (inter + intra)
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31")) {
                            // The adicional column takes every account starting with 5221 except
                            // 52213. The exact account 522110100 of the initial column also starts
                            // with 5221, so initial dotação records are added here too, and d is
                            // the initial amount plus the additions.
                            total_d36 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //32-despesa com contratação de pessoal (inter) 
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("32")) {
                            total_d37 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //33 - outras desp corrente 
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("33")) {
                            total_d38 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //44-despesa com investimento (inter + intra)  
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("44")) {
                            // The chain restarts at 44 with a plain if, so 31, 32 and 33 form one
                            // chain and 44 onward another. Their prefixes never overlap, so each
                            // record still reaches at most one total.
                            total_d41 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //459066-despesa com com aquisição de instrum. capital
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("459066")) {
                            total_d43 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //459064-despesa com amortização da div
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("459064")) {
                            total_d44 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //45
                            //31999064 - despesas intra: reserva p/ RPPS 
                            //           terminados em 90 (90101, 90201, 90301, 90401, 90501, 90601, 90901, 90100, 90200, 90300, 90400, 90500, 90600, 90900)
                            //           pagamento dos termoinados em 50 (50101, 50201, 50301, 50401, 50501, 50601, 50901, 50100, 50200, 50300, 50400, 50500, 50600, 50900)
                            //           menos - aquisição de instrum de capital
                            //           menos -  pagamento dos termoinados em 64 (64101, 64201, 64301, 64401, 64501, 64601, 64901, 64100, 64200, 64300, 64400, 64500, 64600, 64900)
                            //           mens - Pagamento precatoria - terminados em 66 (66101, 66201, 66301, 66401, 66501, 66601, 66901, 66100, 66200, 66300, 66400, 66500, 66600, 66900)
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45")
                                && (dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("50") || dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("90"))
                                && (!dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66"))) {
                            total_d45 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //46-despesa com inversão da div
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("46")) {
                            total_d46 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                            //9-despesa com reserva de contingencia
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_d48 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                } else if (mm instanceof DotacaoUtilizada_) {
                    // Empenhada amounts come from DotacaoUtilizada_ records under the two exact
                    // accounts tested. They are read through getClassificacaoDespesa, not through
                    // the getClassificacaoEconomicaDespesa getter the dotação types use.
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
//                    DESPESA EMPENHADA -->6221:30300+30400, (6221:302.0.0.0.00.0.0.00 e 6221:319.0.0.0.00.0.0.00)
                    if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400")) {
                        //31- despesa com pessoal (inter + intra)
                        if (du.getClassificacaoDespesa().startsWith("31")) {
                            // Credit minus debit here, the opposite of the c and d columns: credit
                            // 900.00 and debit 100.00 on classification 33903900 add 800.00 to
                            // total_e38. This chain has no 32 branch; those records fall through
                            // it and are summed by the separate test below.
                            total_e36 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            //33 - outras desp corrente 
                        } else if (du.getClassificacaoDespesa().startsWith("33")) {
                            total_e38 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            //44-despesa com investimento (inter + intra)  
                        } else if (du.getClassificacaoDespesa().startsWith("44")) {
                            total_e41 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            //459066-despesa com com aquisição de instrum. capital
                        } else if (du.getClassificacaoDespesa().startsWith("459066")) {
                            total_e43 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            //459064-despesa com amortização da div
                        } else if (du.getClassificacaoDespesa().startsWith("459064")) {
                            total_e44 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            //45
                            //31999064 - despesas intra: reserva p/ RPPS 
                            //           terminados em 90 (90101, 90201, 90301, 90401, 90501, 90601, 90901, 90100, 90200, 90300, 90400, 90500, 90600, 90900)
                            //           pagamento dos termoinados em 50 (50101, 50201, 50301, 50401, 50501, 50601, 50901, 50100, 50200, 50300, 50400, 50500, 50600, 50900)
                            //           menos - aquisição de instrum de capital
                            //           menos -  pagamento dos termoinados em 64 (64101, 64201, 64301, 64401, 64501, 64601, 64901, 64100, 64200, 64300, 64400, 64500, 64600, 64900)
                            //           mens - Pagamento precatoria - terminados em 66 (66101, 66201, 66301, 66401, 66501, 66601, 66901, 66100, 66200, 66300, 66400, 66500, 66600, 66900)
                        } else if (du.getClassificacaoDespesa().startsWith("45")
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("50") || du.getClassificacaoDespesa().substring(2, 4).equals("90"))
                                && (!du.getClassificacaoDespesa().substring(4, 6).equals("64") && !du.getClassificacaoDespesa().substring(4, 6).equals("66"))) {
                            total_e45 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            //46-despesa com inversão da div
                        } else if (du.getClassificacaoDespesa().startsWith("46")) {
                            total_e46 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            //9-despesa com reserva de contingencia
                        } else if (du.getClassificacaoDespesa().startsWith("9")) {
                            total_e48 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        }
                    }

                    //32-despesa com contratação de pessoal (inter)
                    if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400")) {
                        // Repeats the account test only to add 32 classifications to total_e37, so
                        // each 32 record is counted once even though the chain above skips it.
                        if (du.getClassificacaoDespesa().startsWith("32")) {
                            total_e37 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }

                } else if (mm instanceof AlteracaoDotacaoOrcamentaria_) {
                    // Budget alteration records feed the d column with the same 5221-but-not-52213
                    // rule and debit-minus-credit sign as the dotação records. Initial dotação,
                    // additions and alterations therefore all accumulate in the same d totals.
                    AlteracaoDotacaoOrcamentaria_ ad = (AlteracaoDotacaoOrcamentaria_) mm;
//                    CREDITO ADICIONAL -->5221:*
                    if (ad.getContaContabil().startsWith("5221") && !(ad.getContaContabil().startsWith("52213"))) {

                        //31- despesa com pessoal (inter + intra)
                        if (ad.getClassificacaoEconomicaDespesa().startsWith("31")) {
                            // Unlike the dotação adicional block, this chain runs as one else-if
                            // sequence from 31 down to 9, with the same result since the prefixes
                            // do not overlap.
                            total_d36 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //32-despesa com contratação de pessoal (inter) 
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("32")) {
                            total_d37 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //33 - outras desp corrente 
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("33")) {
                            total_d38 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //44-despesa com investimento (inter + intra)  
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("44")) {
                            total_d41 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //459066-despesa com com aquisição de instrum. capital
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("459066")) {
                            total_d43 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //459064-despesa com amortização da div
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("459064")) {
                            total_d44 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //45
                            //31999064 - despesas intra: reserva p/ RPPS 
                            //           terminados em 90 (90101, 90201, 90301, 90401, 90501, 90601, 90901, 90100, 90200, 90300, 90400, 90500, 90600, 90900)
                            //           pagamento dos termoinados em 50 (50101, 50201, 50301, 50401, 50501, 50601, 50901, 50100, 50200, 50300, 50400, 50500, 50600, 50900)
                            //           menos - aquisição de instrum de capital
                            //           menos -  pagamento dos termoinados em 64 (64101, 64201, 64301, 64401, 64501, 64601, 64901, 64100, 64200, 64300, 64400, 64500, 64600, 64900)
                            //           mens - Pagamento precatoria - terminados em 66 (66101, 66201, 66301, 66401, 66501, 66601, 66901, 66100, 66200, 66300, 66400, 66500, 66600, 66900)
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("45")
                                && (ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("50") || ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("90"))
                                && (!ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66"))) {
                            total_d45 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //46-despesa com inversão da div
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("46")) {
                            total_d46 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                            //9-despesa com reserva de contingencia
                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_d48 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                }
            }
        }

        //INSERE OS VALORES DAS APURAÇÕES NA DOTAÇÃO INICIAL, ADICIONAIS E EMPENHADA
        //inicial
        param.put("c36", total_c36);
        // All nine keys per column are put, 0.0 where nothing matched, so the template finds every
        // despesa name once this method has run.
        param.put("c37", total_c37);
        param.put("c38", total_c38);
        param.put("c41", total_c41);
        param.put("c43", total_c43);
        param.put("c44", total_c44);
        param.put("c45", total_c45);
        param.put("c46", total_c46);
        param.put("c48", total_c48);

        //Adicionais
        param.put("d36", total_d36);
        // The d keys include the 522110100 initial amounts counted in the adicional block, along
        // with the 5221 additions and alterations.
        param.put("d37", total_d37);
        param.put("d38", total_d38);
        param.put("d41", total_d41);
        param.put("d43", total_d43);
        param.put("d44", total_d44);
        param.put("d45", total_d45);
        param.put("d46", total_d46);
        param.put("d48", total_d48);

        //Empenhadas
        param.put("e36", total_e36);
        // The e keys are credit-minus-debit sums of the two empenho accounts over every loaded
        // month and órgão.
        param.put("e37", total_e37);
        param.put("e38", total_e38);
        param.put("e41", total_e41);
        param.put("e43", total_e43);
        param.put("e44", total_e44);
        param.put("e45", total_e45);
        param.put("e46", total_e46);
        param.put("e48", total_e48);
    }

    /**
     * Read by exibirRelatorio after the fill to decide whether to store the report for
     * transparency.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to take effect; the value stays for later calls on the
     * same instance.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
