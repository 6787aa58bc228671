/*
 * Builds a twelve-month personnel expense report from stored SYRIRIA current-account files and
 * either shows it, prints it, or also registers it for the transparency service. The constructor
 * only stores the period arguments and prepares a progress dialog. exibirRelatorio gathers the
 * organ data, title and signatures into one parameter map, then calls getBalancoSyriria, which
 * loads the files, sorts them newest first and writes one set of monthly totals per slot into that
 * same map. The Jasper template then reads everything from the parameters. The computed net total
 * is kept in totalPessoal for getTotalPessoal.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the personnel expense report from the twelve monthly SYRIRIA current-account files ending
 * at the chosen bimestre, and exposes the computed total.
 */
public class RptSyririaPessoalLegislativo_2020
{

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * File being summed in the current loop iteration of getBalancoSyriria; it is a field, but
     * only that loop reads it.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed monthly files, newest first after sorting; the list is not cleared between calls, so
     * each getBalancoSyriria call appends to what earlier calls loaded.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    private int bim2;
    private String bimestre;
    /**
     * When true the report opens in a viewer and the progress dialog is shown; when false it goes
     * straight to the default printer.
     */
    private boolean ver_tela = true;
    /**
     * Previous-year reference with month 14, e.g. exercicio 2020 gives "201914"; together with
     * refAnual13 it is excluded from the file query.
     */
    private String refAnual14 = Global.exercicio - 1 + "14";
    private String refAnual13 = Global.exercicio - 1 + "13";
    /**
     * Expected as "YYYYMM", e.g. "202004": the whole value bounds the SQL query and substring(4)
     * gives the starting month.
     */
    private String refBimestral;
    /**
     * Net sum of every slot, filled at the end of getBalancoSyriria.
     */
    private double totalPessoal = 0;
    /**
     * Read by exibirRelatorio after the report is filled, so it must be set before that call.
     */
    private boolean enviarTransp;

    /**
     * With a parent dialog the progress window is owned by it; with none it is created without
     * owner. It is made visible only when visualizar is true, and update paints it at once so the
     * label shows before the long work starts.
     */
    public RptSyririaPessoalLegislativo_2020(Acesso a,
                                            boolean visualizar,
                                            int bim1,
                                            int bim2,
                                            String bimestre,
                                            String refBimestral, Dialog dlg)
    {
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if (visualizar) {
            progress.setVisible(true);
        }
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole flow: organ data, title and signatures go into parametros, getBalancoSyriria
     * adds the month slots to the same map, and the filled report is then optionally sent, and
     * viewed or printed. Any failure while filling or outputting shows one error dialog, and the
     * progress dialog is disposed either way.
     */
    public void exibirRelatorio()
    {
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql;
        String nome_bim = "";
        boolean isCamara = false;

        //Captura dados do orgao
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, TIPO_ORGAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read; if the query fails or returns nothing, the catch leaves
        // orgao, estado and the coat of arms null and isCamara false.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // A TIPO_ORGAO of "C" selects the "LEGISLATIVO" power label below; anything else
            // yields "EXECUTIVO".
            isCamara = qry.getString(5).equals("C");
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is still passed when no image bytes exist, so the "logo" parameter is then
        // an icon without an image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Each bimestre covers January up to its last month; a label outside these six leaves the
        // title as an empty string.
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

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);

        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and roles of the current exercise; only the first row is read, and the
        // values are copied into parametros under the keys the template uses.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
              + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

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
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        if (isCamara) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXECUTIVO");
        }

        // Must run before filling, because it adds the a0…o11 slot parameters to this same map; if
        // it returns early the report is filled without them.
        getBalancoSyriria(parametros);

        // This query only supplies one row per matching exercise so the template has a data
        // source; the figures themselves all come from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/pessoal_legislativo_syriria_2020.jasper"), parametros, jrRS);

            //envia para transp
            if (isEnviarTransp()) {
                // The report type id is looked up by its description text, and the bimestre end
                // bim2 is used as the period when the filled report is stored.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "APURAÇÃO DAS DESPESAS COM PESSOAL (LEGISLATIVO) - VER. 07/04/2020", 80);

                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            // Printing hides the progress dialog first so it does not overlap the print dialog
            // flow.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Loads up to twelve monthly files, sorts them newest first, and sums credit minus debit of
     * selected budget entries into letter totals per month. With a non-null map each month gets
     * its own slot j; with null, all months are summed together and only totalPessoal is produced.
     */
    public void getBalancoSyriria(Map param)
    {
        // The query takes the twelve newest stored current-account files at or before
        // refBimestral, from this exercise and the previous one, skipping the previous year's
        // months 13 and 14. For refBimestral "202004" that is 2020-04 back to 2019-05.
        try {
            //carrega as ultimas doze competencias ate o bimestre, sem os meses 13 e 14 do exercicio anterior
            String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                         + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                         + "WHERE ID_ORGAO = '010000'\n"
                         + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                         + "AND ARMAZENADO = 'S'\n"
                         + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                         + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN ("
                         + refAnual14 + ", " + refAnual13 + ")\n"
                         + "AND ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                         + "ORDER BY REFERENCIA DESC";

            Connection c = null;
            try {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                String xml;

                // Fewer than twelve files stops the whole method here: the list stays empty, no
                // slot parameters are set and totalPessoal stays 0.
                if (rs.getRowCount() < 12) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return;
                }
                while (rs.next()) {
                    // A COMPACTADO flag of "S" means the stored bytes are compressed; otherwise
                    // they are the XML itself, decoded with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        // The replacer keeps single underscores in names, so XML element names
                        // match classes such as DetalheMovimentoMensal_; a file that fails to
                        // parse is reported and skipped, and the loop goes on.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", ex);
                    }
                }
            } finally {
                // Releases the transaction connection and asks for a garbage collection after the
                // large XML strings are no longer needed.
                c.close();
                Runtime.getRuntime().gc();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        // Re-sorts newest first by the year and month inside each file, not by the database
        // reference.
        Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>()
        {

            @Override
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2)
            {
                // The month is padded to two digits so the string comparison below orders
                // correctly, e.g. "201912" versus "202001".
                String mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : "" + dm1.getDescritor().getMesExercicio();
                String mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : "" + dm2.getDescritor().getMesExercicio();

                String ref1 = dm1.getDescritor().AnoExercicio + "" + mes1;
                String ref2 = dm2.getDescritor().AnoExercicio + "" + mes2;

                // Negating the comparison reverses the order: "202001" is greater than "201912",
                // so 202001 comes first.
                return -(ref1.compareTo(ref2));
            }
        });

        int i = 0;
        int j = 0;
        double totalB = 0.00;
        double totalC = 0.00;
        double totalD = 0.00;
        double totalE = 0.00;
        double totalF = 0.00;
        double totalG = 0.00;
        double totalH = 0.00;
        double totalI = 0.00;
        double totalJ = 0.00;
        double totalL = 0.00;
        double totalK = 0.00;
        double totalM = 0.00;
        double totalN = 0.00;
        double totalO = 0.00;
        double pessoalAnterior = 0.00;

        // Starts as the reference month so the first file, when it is that month, stays in slot 0
        // without closing an empty slot.
        int mes = Util.extrairInteiro(refBimestral.substring(4));

        // Example with refBimestral "202004": 04/2020 fills slot 0, 03/2020 slot 1, and so on to
        // 05/2019 in slot 11.
        for (i = 0; i < lstCorrente.size(); i++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);
            // j advances and mes follows the file's month before the file is added, so each slot
            // holds its own month under its own label.
            if (corrente.getDescritor().getMesExercicio() != 13 && param != null && mes != corrente.getDescritor().getMesExercicio()) {
                mes = corrente.getDescritor().getMesExercicio();

                // The month's net amount is kept in pessoalAnterior before the totals are cleared,
                // so every slot holds a single month and totalPessoal still covers all of them.
                pessoalAnterior += totalB + totalC + totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalK - (totalM + totalN + totalO);
                totalB = 0.00;
                totalC = 0.00;
                totalD = 0.00;
                totalE = 0.00;
                totalF = 0.00;
                totalG = 0.00;
                totalH = 0.00;
                totalI = 0.00;
                totalJ = 0.00;
                totalL = 0.00;
                totalK = 0.00;
                totalM = 0.00;
                totalN = 0.00;
                totalO = 0.00;
                j++;
            }
            // Only DotacaoUtilizada_ entries count; other current-account types in the file are
            // ignored.
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof DotacaoUtilizada_) {
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                    // Only these two accounting accounts are summed. In the classification code
                    // below, the first two digits, digits 3–4, 5–6 and 7–8 are tested separately,
                    // so a code that reaches an eight-digit test must have at least eight
                    // characters.
                    if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400")) {
                        //B	31*90*11, exceto 75
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("11")
                            && !du.getClassificacaoDespesa().substring(6, 8).equals("75")) {
                            // Each match adds credit minus debit, e.g. credit 1000 and debit 200
                            // add 800. B and E split the same 31.90.11 group on sub-item 75, so
                            // such an entry lands in exactly one of them.
                            totalB += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //C	31*90*04
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("04")) {
                            totalC += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //D	31 e 33*90*34
                        if ((du.getClassificacaoDespesa().startsWith("31") || du.getClassificacaoDespesa().startsWith("33")) && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("34")) {
                            totalD += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //E	31*90*11*75
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("11")
                            && du.getClassificacaoDespesa().substring(6, 8).equals("75")) {
                            totalE += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //F	31*90*07, 31*90*13, 31*91*07, 31*91*13
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("91")) && (du.getClassificacaoDespesa().substring(4, 6).equals("07") || du.getClassificacaoDespesa().substring(4, 6).equals("13"))) {
                            // Element 13 here also matches entries later caught by N through
                            // 31.90.1311, so those amounts appear in both F and N.
                            totalF += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //G	31*90*01,31*90*03,31*90*05
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && (du.getClassificacaoDespesa().substring(4, 6).equals("01") || du.getClassificacaoDespesa().substring(4, 6).equals("03") || du.getClassificacaoDespesa().substring(4, 6).equals("05"))) {
                            totalG += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //H	31*90*08
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("08")) {
                            totalH += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //I	31*90*16,31*90*67,31*90*96, 31*20*0101,31*20*0301, 33*90*4712
                        if ((du.getClassificacaoDespesa().startsWith("31")
                             && (du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                 && (du.getClassificacaoDespesa().substring(4, 6).equals("16") || du.getClassificacaoDespesa().substring(4, 6).equals("67") || du.getClassificacaoDespesa().substring(4, 6).equals("96"))
                                 || (du.getClassificacaoDespesa().substring(2, 4).equals("20")
                                     && (du.getClassificacaoDespesa().substring(4, 8).equals("0101") || du.getClassificacaoDespesa().substring(4, 8).equals("0301")))))
                            || (du.getClassificacaoDespesa().substring(0, 2).equals("33") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 8).equals("4712"))) {
                            // Codes starting with 31 need modality 90 with elements 16, 67 or 96,
                            // or modality 20 with 0101 or 0301; codes starting with 33 need 90 and
                            // 4712.
                            totalI += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //J	31*90*92
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("92")) {
                            totalJ += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //L	31*90*91
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("91")) {
                            // Elements 91 and 92 are also added to O, which the net total
                            // subtracts. A 31.90.91 entry of 500 thus adds 500 to L and 500 to O
                            // and contributes 0 to totalPessoal.
                            totalL += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //K	31*90*94
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("94")) {
                            totalK += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //N	31*90*9498, 31*90*1311
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && (du.getClassificacaoDespesa().substring(4, 8).equals("9498") || du.getClassificacaoDespesa().substring(4, 8).equals("1311"))) {
                            // 9498 lies inside K's element 94, and 1311 inside F's element 13, so
                            // N amounts are counted in those totals as well and subtracted again
                            // in the net.
                            totalN += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //O	31*90*91,31*90*92
                        if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && (du.getClassificacaoDespesa().substring(4, 6).equals("91") || du.getClassificacaoDespesa().substring(4, 6).equals("92"))) {
                            // O takes the same entries as J and L together, so their effect on the
                            // net total cancels.
                            totalO += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                    }
                }
            }
            // A file with month 13 neither opens a new slot nor writes one; its amounts stay in
            // the running totals of the current slot.
            if (corrente.getDescritor().getMesExercicio() != 13) {
                if (param != null) {
                    // Uses mes, which now equals this file's month, padded to two digits, e.g. 4
                    // and 2020 give "04/2020".
                    String mesAno = mes + "/" + corrente.getDescritor().AnoExercicio;
                    if (mes < 10) {
                        mesAno = "0" + mes + "/" + corrente.getDescritor().AnoExercicio;
                    }
                    // The slot is rewritten after every file of the same month, so the last write
                    // holds that month's totals; keys run a0…o0 up to a11…o11 for twelve distinct
                    // months.
                    param.put("a" + j, mesAno);
                    param.put("b" + j, totalB);
                    param.put("c" + j, totalC);
                    param.put("d" + j, totalD);
                    param.put("e" + j, totalE);
                    param.put("f" + j, totalF);
                    param.put("g" + j, totalG);
                    param.put("h" + j, totalH);
                    param.put("i" + j, totalI);
                    param.put("j" + j, totalJ);
                    param.put("l" + j, totalL);
                    param.put("k" + j, totalK);
                    param.put("m" + j, totalM);
                    param.put("n" + j, totalN);
                    param.put("o" + j, totalO);
                }
            }
        }

        // Adds the net of the last slot, which was never moved into pessoalAnterior because no
        // later month closed it.
        totalPessoal = pessoalAnterior + totalB + totalC + totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalK - (totalM + totalN + totalO);
        progress.dispose();
    }

    /**
     * Meaningful only after getBalancoSyriria has run. It stays 0 if that method returned early.
     */
    public double getTotalPessoal()
    {
        return totalPessoal;
    }

    public boolean isEnviarTransp()
    {
        return enviarTransp;
    }

    /**
     * Only affects the next exibirRelatorio call, which then stores the filled report for the
     * transparency service before viewing or printing.
     */
    public void setEnviarTransp(boolean enviarTransp)
    {
        this.enviarTransp = enviarTransp;
    }

}
