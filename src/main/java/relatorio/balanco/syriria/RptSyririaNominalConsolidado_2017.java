/*
 * Builds a consolidated report that combines every organ listed in CONTABIL_ORGAO, filled into a
 * compiled Jasper template. For each organ, XML files stored in CONTABIL_TRIBUNAL_ARQUIVO are
 * read, decompressed when flagged and deserialized with XStream. Balances of accounts chosen by
 * code prefix are summed, and each total goes into one shared parameter map under a key suffix for
 * its period: 3 for the current bimester, 2 for the previous one and 1 for the year opening.
 * exibirRelatorio drives the sequence: header and signatures, preencherOrgao, then getBimAtual,
 * getReceitaPrivativa, getBimAnterior and getDezembro. The filled report is then shown or printed,
 * and optionally also registered for transparency.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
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
 * Consolidated nominal-result report built from the SYRIRIA XML files stored per organ in
 * CONTABIL_TRIBUNAL_ARQUIVO, filled into a Jasper report.
 */
public class RptSyririaNominalConsolidado_2017 {
    /**
     * Database access used for every query and for opening the per-organ transactions in the
     * loader methods.
     */
    private Acesso acesso;
    /**
     * Progress dialog created and shown by the constructor; it stays visible through all loading
     * and is disposed at the end of exibirRelatorio whether the fill succeeds or fails.
     */
    private DlgProgresso progress;
    /**
     * Document currently being scanned by the summing loops; each loader method reassigns it on
     * every iteration, so it holds no value between calls.
     */
    private BalanceteContabilGeral_ contabil_2;
    /**
     * Deserialized accounting documents of all organs for one month. getBimAtual appends to the
     * list created here, while getBimAnterior and getDezembro replace it with a new list before
     * loading, so documents from an earlier period are not summed again.
     */
    private ArrayList lstContabil = new ArrayList();
    private int bim1;
    /**
     * Month number of the current period, used directly as MES_REFERENCIA; bim2 - 2 selects the
     * preceding bimester, e.g. bim2 = 6 gives month 4, and bim2 = 2 is handled as a special case
     * because it would give month 0.
     */
    private int bim2;
    /**
     * Label compared exactly against the six bimester strings in exibirRelatorio to build the
     * title; any other text leaves the title empty.
     */
    private String bimestre;
    /**
     * True opens the report in a viewer window, false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Organ ids in ascending order, filled by preencherOrgao; every loader method loops over this
     * list, so it has to be filled before any of them runs.
     */
    private List<String> orgaos;
    /**
     * When true at fill time, the finished report is also stored through
     * Funcao.inserirRelatorioTransp; defaults to false.
     */
    private boolean enviarTransp;

    /**
     * Stores the period settings and shows the progress dialog owned by dlg straight away. Calling
     * update with the dialog's own graphics paints the label at once, before the long blocking
     * work in exibirRelatorio starts. visualizar becomes ver_tela.
     */
    public RptSyririaNominalConsolidado_2017(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, 
                             String meses, java.awt.Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    /**
     * Gathers header data, signature names and all computed totals into one parameter map, then
     * fills the report. The data source is only the EXERCICIO row of the current year; every
     * figure reaches the template through parameters. Exceptions from the fill, registration or
     * display all end in a single error dialog.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try{
            // Only the first row is read. If the query fails, the error is printed, the organ
            // fields stay null and the report still goes ahead with null header values.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // When BRASAO is null, no image is set and the empty icon's image is what goes into the
        // logo parameter.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        // Footer text: the logged user's name, " - ", and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = contabil.Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Turns the bimester label into a cumulative title that always starts in January; e.g. "3º
        // BIMESTRE" gives "PERÍODO: JANEIRO A JUNHO " + exercicio + "/BIMESTRE MAIO-JUNHO". An
        // unmatched label keeps nome_bim as an empty string.
        if(bimestre.equals("1º BIMESTRE")) nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        else if(bimestre.equals("2º BIMESTRE")) nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        else if(bimestre.equals("3º BIMESTRE")) nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        else if(bimestre.equals("4º BIMESTRE")) nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        else if(bimestre.equals("5º BIMESTRE")) nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        else if(bimestre.equals("6º BIMESTRE")) nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
       
        // Keys must match the parameter names declared in resultadoNominal_syriria_2017.jasper,
        // otherwise the value is not picked up.
        Map parametros = new HashMap();
        // The orgao parameter receives the CIDADE column; the organ name read above is not placed
        // in the map.
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        // Adicionando assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the first EXERCICIO row of the current year and passes each signer's name with its
        // role, in pairs, under the keys the template declares.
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
        
        // Order matters. preencherOrgao must fill orgaos before any loader iterates it.
        // getBimAtual must run while lstContabil is still the initial list, because it appends
        // without clearing. getBimAnterior is skipped for bim2 == 2, and getDezembro, which runs
        // last, then fills the "2" keys from the opening balances.
        preencherOrgao();
        getBimAtual(parametros);
        getReceitaPrivativa(parametros);
        if (bim2 != 2) getBimAnterior(parametros);
        getDezembro(parametros);
        
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try{
            // The one-row result set gives the template a single record to print its bands
            // against.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/resultadoNominal_syriria_2017.jasper"), parametros, jrRS);
            // Registration happens before the view/print branch, so it occurs in both modes. If it
            // throws, the report is neither shown nor printed, because the catch below takes over.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO NOMINAL - VER. 25/07/2019", 73);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if(ver_tela){
                // The false argument keeps closing the viewer window from exiting the whole
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else{
                // The progress dialog is hidden before printing; printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }
    
    /**
     * Replaces orgaos with every ID_ORGAO in CONTABIL_ORGAO, in ascending order. The consolidation
     * therefore covers all organs, not only Global.Orgao.id.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList();
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }
    
    /**
     * For each organ, loads the stored accounting files for month bim2, deserializes them into
     * BalanceteContabilGeral_ and appends them to lstContabil. It then sums the final balances of
     * the prefixed accounts into five totals and puts them into param under keys ending in 3, plus
     * the derived deducoes_3.
     */
    public void getBimAtual(Map param) {
        for (String org : orgaos) {    
            try {
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA = " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Connection c = null;
                String xml;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // An organ without a stored file shows an error and returns from the whole
                    // method. Organs later in the list are not loaded, and none of the "3" keys
                    // are put into param.
                    if (rs.getRowCount() == 0) {
                        Util.erro("Faltam arquivos corrente no Orgão ", "");
                        return;
                    }

                    while (rs.next()) {
                        // A COMPACTADO value of S means DOCUMENTO holds compressed bytes, which
                        // FrmBalancetesExportados.descompactar expands. Any other value is read as
                        // plain XML. Either way the bytes are decoded with the platform's default
                        // charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            // A fresh XStream is built for each file. The replacer maps "$" in
                            // names to "_-" and keeps "_" as a single underscore, matching the
                            // element names of the stored XML. prepararXStream registers the
                            // mappings for the accounting types.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // The transaction connection opened for this organ is closed even when loading
                    // throws, before the outer catch reports the failure and moves on to the next
                    // organ.
                    c.close();
                    System.gc();
                }                
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }        

        // Running totals across all organs; each starts at zero, so an organ whose files load but
        // match no prefix adds nothing.
        double dividaConsolidada3 = 0;
        double ativoDisp3 = 0;
        double haveresFinan3 = 0;
        double restoPagar3 = 0;
        double passivoReconh3 = 0;
        String conta;

        for(int i=0; i<lstContabil.size(); i++ ) {
            contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);  
            
            for(MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                conta = mm.getCodigoContabil().getContaContabil();

                // Only documents whose descriptor month equals bim2 are summed. A stored row whose
                // XML carries a different month is loaded but ignored.
                if(contabil_2.getDescritor().getMesExercicio() == bim2) {
                    // A code counts when it begins with any listed string; e.g. "2111103030001"
                    // matches "211110303". Because || stops at the first true test, a prefix that
                    // appears twice still adds a movement's balance only once.
                    if(conta.startsWith("211110303")
                    || conta.startsWith("211110403")
                    || conta.startsWith("211210303")
                    || conta.startsWith("211210403")
                    || conta.startsWith("213110303")
                    || conta.startsWith("213110403")
                    || conta.startsWith("213110603")
                    || conta.startsWith("213110703")
                    || conta.startsWith("212000000")
                    || conta.startsWith("224110600")
                    || conta.startsWith("224130600")
                    || conta.startsWith("224210300")
                    || conta.startsWith("224310300")
                    || conta.startsWith("222000000")
                    || conta.startsWith("224110600")
                    || conta.startsWith("224130600")
                    || conta.startsWith("224210300")
                    || conta.startsWith("224310300")
                    || conta.startsWith("221410000")
                    || conta.startsWith("221430000")
                    || conta.startsWith("221110000")
                    || conta.startsWith("221210000")
                    || conta.startsWith("221300000")
                    || conta.startsWith("221439900")
                    || conta.startsWith("221440000")
                    || conta.startsWith("221450000")
                    || conta.startsWith("222300000")
                    || conta.startsWith("222400000")
                    || conta.startsWith("222500000")
                    || conta.startsWith("222600000")
                    || conta.startsWith("222800000")
                    || conta.startsWith("222900000")
                    || conta.startsWith("223000000")
                    || conta.startsWith("224110000")
                    || conta.startsWith("224130000")
                    || conta.startsWith("224140000")
                    || conta.startsWith("224150000")
                    || conta.startsWith("224210000")
                    || conta.startsWith("224310000")
                    || conta.startsWith("227100000")
                    || conta.startsWith("227300000")
                    || conta.startsWith("227400000")
                    || conta.startsWith("227600000")
                    || conta.startsWith("227900000")
                    || conta.startsWith("228000000")){
                        dividaConsolidada3+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    } 

                    // These prefixes are taken away from the same total, using the same final
                    // balance.
                    if(conta.startsWith("221210102")
                    || conta.startsWith("223110302")
                    || conta.startsWith("228910402")
                    || conta.startsWith("228920000")) {
                        dividaConsolidada3-=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    // Example: a code "1110000001" with final balance 500 adds 500, and a code
                    // "1111200001" with final balance 120 subtracts 120, leaving ativoDisp3 = 380.
                    if(conta.startsWith("111000000")) {
                        ativoDisp3+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("111120000")) {
                        ativoDisp3-=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("112210000")
                    || conta.startsWith("112230000")
                    || conta.startsWith("112240000")
                    || conta.startsWith("112250000")
                    || conta.startsWith("112310000")
                    || conta.startsWith("112330000")
                    || conta.startsWith("112340000")
                    || conta.startsWith("112410000")
                    || conta.startsWith("112430000")
                    || conta.startsWith("112440000")
                    || conta.startsWith("112450000")
                    || conta.startsWith("112910200")
                    || conta.startsWith("112910300")
                    || conta.startsWith("112930200")
                    || conta.startsWith("112930300")
                    || conta.startsWith("112940200")
                    || conta.startsWith("112940300")
                    || conta.startsWith("112950200")
                    || conta.startsWith("112950300")
                    || conta.startsWith("113210000")
                    || conta.startsWith("113310000")
                    || conta.startsWith("113410000")
                    || conta.startsWith("113810000")
                    || conta.startsWith("113830000")
                    || conta.startsWith("113840000")
                    || conta.startsWith("113850000")
                    || conta.startsWith("113910000")
                    || conta.startsWith("113910000")
                    || conta.startsWith("113930000")
                    || conta.startsWith("113940000")
                    || conta.startsWith("113950000")
                    || conta.startsWith("114000000")) {
                        haveresFinan3+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    // Only codes under these two prefixes feed restoPagar3, which is later
                    // subtracted in the deductions.
                    if(conta.startsWith("891210100")
                    || conta.startsWith("891220200")) {
                        restoPagar3+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("221410100")
                    || conta.startsWith("221410200")
                    || conta.startsWith("221410300")
                    || conta.startsWith("221430101")
                    || conta.startsWith("221430200")
                    || conta.startsWith("221430300")
                    || conta.startsWith("221431202")
                    || conta.startsWith("224110200")
                    || conta.startsWith("224130200")
                    || conta.startsWith("224210100")
                    || conta.startsWith("224240100")
                    || conta.startsWith("224310100")
                    || conta.startsWith("224350100")) {
                        passivoReconh3+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }
                }
            }
        }
        
        param.put("dividaConsolidada3", dividaConsolidada3);
        param.put("ativoDisp3", ativoDisp3);
        param.put("haveresFinan3", haveresFinan3);
        param.put("restoPagar3", restoPagar3);
        // Deductions are ativoDisp3 + haveresFinan3 - restoPagar3, floored at zero. E.g. 500 + 300
        // - 200 = 600 is kept, while 500 + 300 - 900 = -100 becomes 0. The totals are boxed to
        // Double when they are put into the map.
        param.put("deducoes_3", (ativoDisp3+haveresFinan3-restoPagar3 <= 0 ? 0 : ativoDisp3+haveresFinan3-restoPagar3));
        param.put("passivoReconh3", passivoReconh3);
        
    }
    
    /**
     * Repeats the getBimAtual loading and summing for month bim2 - 2 and writes keys ending in 2.
     * Resetting lstContabil first keeps the current-bimester documents out of these sums.
     * exibirRelatorio calls it only when bim2 is not 2.
     */
    public void getBimAnterior(Map param) {
        
        lstContabil = new ArrayList();
        for (String org : orgaos) {    
            try {
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA = " + (bim2 - 2) + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Connection c = null;
                String xml;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // A missing file alerts with the organ id and returns. The "2" keys stay
                    // unset, and later organs are not loaded.
                    if (rs.getRowCount() == 0) {
                        Util.mensagemAlerta("Faltam arquivos contabil no Orgão " + org);
                        return;
                    }

                    while (rs.next()) {
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // Unlike getBimAtual, a parse failure shows only a message without the
                            // exception; the file is still skipped and loading continues.
                            Util.mensagemErro("Arquivo Invalido");
                        }
                    }
                } finally {
                    c.close();
                    System.gc();
                }                
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }        

        double dividaConsolidada2 = 0;
        double ativoDisp2 = 0;
        double haveresFinan2 = 0;
        double restoPagar2 = 0;
        double passivoReconh2 = 0;
        String conta;

        for(int i=0; i<lstContabil.size(); i++ ) {
            contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);  
            
            for(MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                conta = mm.getCodigoContabil().getContaContabil();

                // The filter uses the same bim2 - 2 month as the query, so only documents
                // describing the previous bimester's end month are summed.
                if(contabil_2.getDescritor().getMesExercicio() == bim2 - 2) {
                    if(conta.startsWith("211110303")
                    || conta.startsWith("211110403")
                    || conta.startsWith("211210303")
                    || conta.startsWith("211210403")
                    || conta.startsWith("213110303")
                    || conta.startsWith("213110403")
                    || conta.startsWith("213110603")
                    || conta.startsWith("213110703")
                    || conta.startsWith("212000000")
                    || conta.startsWith("224110600")
                    || conta.startsWith("224130600")
                    || conta.startsWith("224210300")
                    || conta.startsWith("224310300")
                    || conta.startsWith("222000000")
                    || conta.startsWith("224110600")
                    || conta.startsWith("224130600")
                    || conta.startsWith("224210300")
                    || conta.startsWith("224310300")
                    || conta.startsWith("221410000")
                    || conta.startsWith("221430000")
                    || conta.startsWith("221110000")
                    || conta.startsWith("221210000")
                    || conta.startsWith("221300000")
                    || conta.startsWith("221439900")
                    || conta.startsWith("221440000")
                    || conta.startsWith("221450000")
                    || conta.startsWith("222300000")
                    || conta.startsWith("222400000")
                    || conta.startsWith("222500000")
                    || conta.startsWith("222600000")
                    || conta.startsWith("222800000")
                    || conta.startsWith("222900000")
                    || conta.startsWith("223000000")
                    || conta.startsWith("224110000")
                    || conta.startsWith("224130000")
                    || conta.startsWith("224140000")
                    || conta.startsWith("224150000")
                    || conta.startsWith("224210000")
                    || conta.startsWith("224310000")
                    || conta.startsWith("227100000")
                    || conta.startsWith("227300000")
                    || conta.startsWith("227400000")
                    || conta.startsWith("227600000")
                    || conta.startsWith("227900000")
                    || conta.startsWith("228000000")){
                        dividaConsolidada2+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    } 

                    if(conta.startsWith("221210102")
                    || conta.startsWith("223110302")
                    || conta.startsWith("228910402")
                    || conta.startsWith("228920000")) {
                        dividaConsolidada2-=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("111000000")) {
                        ativoDisp2+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("111120000")) {
                        ativoDisp2-=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("112210000")
                    || conta.startsWith("112230000")
                    || conta.startsWith("112240000")
                    || conta.startsWith("112250000")
                    || conta.startsWith("112310000")
                    || conta.startsWith("112330000")
                    || conta.startsWith("112340000")
                    || conta.startsWith("112410000")
                    || conta.startsWith("112430000")
                    || conta.startsWith("112440000")
                    || conta.startsWith("112450000")
                    || conta.startsWith("112910200")
                    || conta.startsWith("112910300")
                    || conta.startsWith("112930200")
                    || conta.startsWith("112930300")
                    || conta.startsWith("112940200")
                    || conta.startsWith("112940300")
                    || conta.startsWith("112950200")
                    || conta.startsWith("112950300")
                    || conta.startsWith("113210000")
                    || conta.startsWith("113310000")
                    || conta.startsWith("113410000")
                    || conta.startsWith("113810000")
                    || conta.startsWith("113830000")
                    || conta.startsWith("113840000")
                    || conta.startsWith("113850000")
                    || conta.startsWith("113910000")
                    || conta.startsWith("113910000")
                    || conta.startsWith("113930000")
                    || conta.startsWith("113940000")
                    || conta.startsWith("113950000")
                    || conta.startsWith("114000000")) {
                        haveresFinan2+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("891210100")
                    || conta.startsWith("891220200")) {
                        restoPagar2+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }

                    if(conta.startsWith("221410100")
                    || conta.startsWith("221410200")
                    || conta.startsWith("221410300")
                    || conta.startsWith("221430101")
                    || conta.startsWith("221430200")
                    || conta.startsWith("221430300")
                    || conta.startsWith("221431202")
                    || conta.startsWith("224110200")
                    || conta.startsWith("224130200")
                    || conta.startsWith("224210100")
                    || conta.startsWith("224240100")
                    || conta.startsWith("224310100")
                    || conta.startsWith("224350100")) {
                        passivoReconh2+=(mm.getMovimentoContabil().getSaldoFinalDbl());
                    }
                }
            }
        }
        
        param.put("dividaConsolidada2", dividaConsolidada2);
        param.put("ativoDisp2", ativoDisp2);
        param.put("haveresFinan2", haveresFinan2);
        param.put("restoPagar2", restoPagar2);
        // Same floor-at-zero rule as deducoes_3, applied to the previous-bimester totals.
        param.put("deducoes_2", (ativoDisp2+haveresFinan2-restoPagar2 <= 0 ? 0 : ativoDisp2+haveresFinan2-restoPagar2));
        param.put("passivoReconh2", passivoReconh2);
        
    }
    
    /**
     * Loads every stored current-account file from month 1 up to bim2 for each organ into a local
     * list. It then sums forecast-revenue entries of account 621200000 whose economic
     * classification, after dropping its first three characters, starts with "221101". Three
     * totals come out: opening (1), up to the previous bimester (2) and up to the current month
     * (3).
     */
    public void getReceitaPrivativa(Map param) {
        ArrayList lstCorrente = new ArrayList();
        for (String org : orgaos) {    
            try {
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA <= " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                Connection c = null;
                String xml;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // At least one row per month from 1 to bim2 is expected. E.g. bim2 = 4 with
                    // only 3 rows alerts and returns before any receitaPrivat key is put, and
                    // later organs are not loaded.
                    if (rs.getRowCount() < bim2) {
                        Util.mensagemAlerta("Faltam arquivos corrente no Orgão " + org);
                        return;
                    }

                    while (rs.next()) {
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // The current-account setup receives the exercise year, whereas the
                            // accounting loaders pass 0.
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.mensagemErro("Arquivo Invalido");
                        }
                    }
                } finally {
                    c.close();
                    System.gc();
                }                
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        
        double receitaPrivat1 = 0;
        double receitaPrivat2 = 0;
        double receitaPrivat3 = 0;
        
        for (int j=0; j< lstCorrente.size(); j++) {
            DetalheMovimentoMensal_ corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                // Entries of other types in the list are skipped. Example of a match:
                // classification "1112211010000" gives substring(3) = "2211010000", which starts
                // with "221101".
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    if (pr.getContaContabil().equals("621200000") 
                    && (pr.getClassificacaoEconomicaReceita().substring(3).startsWith("221101"))) {
                        
                        // Only the month-1 file contributes its opening balance. Nature C adds it
                        // and any other nature subtracts it, e.g. 1000 with nature D gives -1000.
                        if (corrente.getDescritor().getMesExercicio() == 1) {
                            if (pr.getMovimentoContabil().getNatInicial().equals("C")) 
                                receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl();
                            else
                                receitaPrivat1 += (pr.getMovimentoContabil().getSaldoInicialDbl()*-1);
                        }
                        
                        // Net movement of each month up to bim2 - 2, oriented by the final nature.
                        // With credit 300 and debit 50, nature C gives +250 and any other nature
                        // gives -250.
                        if (corrente.getDescritor().getMesExercicio() <= bim2 -2) {
                            if (pr.getMovimentoContabil().getNatFinal().equals("C"))
                                receitaPrivat2 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            else
                                receitaPrivat2 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        
                        // Same calculation for every month up to bim2, which covers every file the
                        // query returned.
                        if (corrente.getDescritor().getMesExercicio() <= bim2) {
                            if (pr.getMovimentoContabil().getNatFinal().equals("C"))
                                receitaPrivat3 += pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            else
                                receitaPrivat3 += pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    } 
                }
            }
        }
        
        param.put("receitaPrivat1", receitaPrivat1);
        param.put("receitaPrivat2", receitaPrivat2);
        param.put("receitaPrivat3", receitaPrivat3);
        // With bim2 = 2 no month satisfies month <= 0, so receitaPrivat2 would be zero; it is
        // replaced by the opening figure instead.
        if (bim2 == 2)
            param.put("receitaPrivat2", receitaPrivat1);
        
    }
    
    /**
     * Loads the month-1 accounting files of every organ and sums opening balances, rather than
     * final ones, into keys ending in 1, plus the plain "deducoes" key. The debt total is not
     * summed here; it comes from a separate RptSyririaDividaLiquidaConsolidado_2017 instance. For
     * bim2 = 2, the same figures also fill the "2" keys that getBimAnterior did not set.
     */
    public void getDezembro(Map param) {
        lstContabil = new ArrayList();
        for (String org : orgaos) {    
            try {
                // os saldos iniciais do mês 1 refletem o encerramento do exercício anterior
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA = 1 \n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Connection c = null;
                String xml;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // A missing file alerts and returns, leaving the "1" keys unset and skipping
                    // the bim2 == 2 copy below.
                    if (rs.getRowCount() == 0) {
                        Util.mensagemAlerta("Faltam arquivos contabeis no Orgão " + org);
                        return;
                    }

                    while (rs.next()) {
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.mensagemErro("Arquivo Invalido");
                        }
                    }
                } finally {
                    c.close();
                    System.gc();
                }                
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }   
        
        double ativoDisp1 = 0;
        double haveresFinan1 = 0;
        double restoPagar1 = 0;
        double passivoReconh1 = 0;
        String conta;

        for(int i=0; i<lstContabil.size(); i++ ) {
            contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);  
            
            for(MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                conta = mm.getCodigoContabil().getContaContabil();
       
                // Unlike the other two accounting loaders, no descriptor-month filter is applied;
                // every loaded document's opening balance counts.
                if(conta.startsWith("111000000")) {
                    ativoDisp1+=(mm.getMovimentoContabil().getSaldoInicialDbl());
                }

                if(conta.startsWith("111120000")) {
                    ativoDisp1-=(mm.getMovimentoContabil().getSaldoInicialDbl());
                }

                if(conta.startsWith("112210000")
                || conta.startsWith("112230000")
                || conta.startsWith("112240000")
                || conta.startsWith("112250000")
                || conta.startsWith("112310000")
                || conta.startsWith("112330000")
                || conta.startsWith("112340000")
                || conta.startsWith("112410000")
                || conta.startsWith("112430000")
                || conta.startsWith("112440000")
                || conta.startsWith("112450000")
                || conta.startsWith("112910200")
                || conta.startsWith("112910300")
                || conta.startsWith("112930200")
                || conta.startsWith("112930300")
                || conta.startsWith("112940200")
                || conta.startsWith("112940300")
                || conta.startsWith("112950200")
                || conta.startsWith("112950300")
                || conta.startsWith("113210000")
                || conta.startsWith("113310000")
                || conta.startsWith("113410000")
                || conta.startsWith("113810000")
                || conta.startsWith("113830000")
                || conta.startsWith("113840000")
                || conta.startsWith("113850000")
                || conta.startsWith("113910000")
                || conta.startsWith("113910000")
                || conta.startsWith("113930000")
                || conta.startsWith("113940000")
                || conta.startsWith("113950000")
                || conta.startsWith("114000000")) {
                    haveresFinan1+=(mm.getMovimentoContabil().getSaldoInicialDbl());
                }

                if(conta.startsWith("891210100")
                || conta.startsWith("891220200")) {
                    restoPagar1+=(mm.getMovimentoContabil().getSaldoInicialDbl());
                }

                if(conta.startsWith("221410100")
                || conta.startsWith("221410200")
                || conta.startsWith("221410300")
                || conta.startsWith("221430101")
                || conta.startsWith("221430200")
                || conta.startsWith("221430300")
                || conta.startsWith("221431202")
                || conta.startsWith("224110200")
                || conta.startsWith("224130200")
                || conta.startsWith("224210100")
                || conta.startsWith("224240100")
                || conta.startsWith("224310100")
                || conta.startsWith("224350100")) {
                    passivoReconh1+=(mm.getMovimentoContabil().getSaldoInicialDbl());
                }
                
            }
        }
        
        // The prior-year debt total is read from this other report object after its
        // getBalancoSyriria(null) call, instead of from the prefix sums above.
        RptSyririaDividaLiquidaConsolidado_2017 rpt = new RptSyririaDividaLiquidaConsolidado_2017(acesso, true, 0, null, Global.exercicio + "04", null);
        rpt.getBalancoSyriria(null); 
        
        param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
        param.put("ativoDisp1", ativoDisp1);
        param.put("haveresFinan1", haveresFinan1);
        param.put("restoPagar1", restoPagar1);
        // Same floor-at-zero rule as the other deductions. E.g. 200 + 100 - 400 = -100 is put as
        // 0.
        param.put("deducoes", (ativoDisp1+haveresFinan1-restoPagar1 <= 0 ? 0 : ativoDisp1+haveresFinan1-restoPagar1));
        param.put("passivoReconh1", passivoReconh1);
        // For bim2 = 2 the previous bimester is the year opening, so its keys repeat the "1"
        // figures, including the debt total from the other report.
        if (bim2 == 2) {
            param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
            param.put("ativoDisp2", ativoDisp1);
            param.put("haveresFinan2", haveresFinan1);
            param.put("restoPagar2", restoPagar1);
            param.put("deducoes_2", (ativoDisp1+haveresFinan1-restoPagar1 <= 0 ? 0 : ativoDisp1+haveresFinan1-restoPagar1));
            param.put("passivoReconh2", passivoReconh1);
        }
    }
    
    /**
     * Read inside exibirRelatorio after the fill, so the flag must be set before that call to take
     * effect.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
