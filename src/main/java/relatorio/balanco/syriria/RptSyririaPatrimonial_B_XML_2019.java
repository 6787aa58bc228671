/*
 * Gathers header data, signatures and per-account balance totals into a parameter map, then fills
 * a Jasper report and either shows it in a viewer or sends it to the printer. The constructor
 * opens a progress dialog and joins the orgao ids. exibirRelatorio loads the bookkeeping account
 * list into contasEscrituracao, runs the January pass for opening balances (d and g parameters),
 * then the closing pass for the chosen month (c and f parameters), and disposes the dialog at the
 * end. Both passes overwrite the shared balancete__ field for each orgao, and the closing pass
 * changes mes. calcular and getContas apply the same fifth-digit rule whenever isolado is false.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Fills the 2019 SYRIRIA annex XIV B report (bal_anexoXIVB_2019.jasper) from balancete XML files
 * stored in CONTABIL_TRIBUNAL_ARQUIVO. Account balances are summed over every entry of orgaos.
 */
public class RptSyririaPatrimonial_B_XML_2019 {
    
    /**
     * Database access object; it runs every query here and opens a fresh connection for each
     * balancete file and each plan lookup loop.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * The most recently parsed balancete; each orgao's document replaces the previous one, and the
     * loop that follows reads it.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reporting month as given, 1 to 12 or 13; getBalancoSyriria14 rewrites 13 to 14 and leaves it
     * that way.
     */
    private int mes;
    /**
     * Comma-joined orgao ids spliced unquoted into an IN clause, e.g. {"10","20"} gives "10, 20";
     * an empty array leaves it null, so the clause reads IN (null) and matches no row.
     */
    private String orgao;
    /**
     * True shows the filled report in a viewer; false prints it with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Extra SQL condition appended to every CONTABIL_TRIBUNAL_ARQUIVO query, so only files with
     * that DESCRICAO are read.
     */
    private String where_sql;
    /**
     * When false, accounts whose fifth character is 2 are left out, both by getContas and by
     * calcular.
     */
    private boolean isolado;
    /**
     * Level-6 bookkeeping account codes from getContas; an account adds to a total only if its
     * full code is in this list.
     */
    private List<String> contasEscrituracao;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Stays -1 until exibirRelatorio reads ID_TRIBUNAL for the current orgao.
     */
    private int tribunal = -1;
    /**
     * Orgao ids summed over; each id gets its own balancete file lookup in both passes.
     */
    private String[] orgaos;
    
    /**
     * Makes the progress dialog visible right away; it stays open until exibirRelatorio disposes
     * it, so that method must follow.
     */
    public RptSyririaPatrimonial_B_XML_2019(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String[] orgaos) {
        this.acesso = acesso;        
        ver_tela = visualizar;
        this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.mes = mes;
        this.isolado = isolado;
        this.orgaos = orgaos;
        // The first id starts the string because orgao begins as null; later ids are prefixed with
        // ", ".
        for (String org : orgaos)
            this.orgao = (this.orgao == null ? "" : this.orgao + ", ") + org;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so its label appears before the long work blocks the event
        // thread.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Builds the parameter map in a fixed order: header and signatures, orgao names, opening
     * totals, then closing totals. It fills a report whose single row carries a list of exercise
     * rows, and disposes the progress dialog even when filling fails.
     */
    public void exibirRelatorio() {
        
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte []brasao_bytes = null;
        try {
            // The return value of next() is not checked; with no row the getters throw, the catch
            // prints the error, and name, city, state and crest stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // The crest image and the logo parameter are only set when the BRASAO column held bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Data da impressao
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();        
        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));        
        // Month 13 is labelled BALANÇO. This label must be built before getBalancoSyriria14 runs,
        // because that method rewrites the mes field from 13 to 14.
        if (mes != 13)
            parametros.put("mes", Util.getNomeMes((byte)mes));            
        else
            parametros.put("mes", "BALANÇO");
        
        // Orgao ids starting with 01 are labelled as the legislative power; every other id gets
        // the other label.
        if (Global.Orgao.id.startsWith("01"))
            parametros.put("poder", "LEGISLATIVO");
        else
            parametros.put("poder", "EXCECUTIVO");
        
        if (brasao_bytes != null)
            parametros.put("img", gif_data); 
        
        sql = "SELECT "
                + "ASSINATURA1, "
                + "CARGO_ASSINA1, "
                + "ASSINATURA2, "
                + "CARGO_ASSINA2, "
                + "ASSINATURA3, "
                + "CARGO_ASSINA3 "
                + "FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        
        // Lists every selected orgao as its masked id and name, one per line, e.g. id 010203
        // becomes 01.02.03.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next())
                nome_do_orgao = nome_do_orgao + Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // When no orgao row is found, the header falls back to "Modelo SYRIRIA".
        if (nome_do_orgao.equals(""))
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        else
            parametros.put("nome_orgao", nome_do_orgao);
        
        // getContas must run before both passes, because their bucket checks read
        // contasEscrituracao. January runs first since it doesn't depend on mes, while the closing
        // pass turns 13 into 14.
        contasEscrituracao = getContas(3, "P");
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);
            
        // Each EXERCICIO row for the current exercise becomes one map under the key listar in the
        // single outer row.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO where ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        
        HashMap fields = new HashMap();
        ArrayList<HashMap> lst_1;
        JasperPrint impressao = null;
        
        try {
            lst_1 = new ArrayList();
            
            while (qry.next()) {                                
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));

                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);
            
            ArrayList<HashMap> lst = new ArrayList();
            lst.add(fields);
            
            // The outer list holds exactly one map, so the report gets one detail row.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoXIVB_2019.jasper"), parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // In print mode the progress dialog is hidden before printing; in view mode it
                // stays until the dispose below.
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
     * Sums closing balances of the month in mes over all orgaos into eighteen totals, ten
     * liability (f) and eight asset (c), keyed by account prefix. It puts them into param only if
     * every orgao's file is found or parsed.
     */
    public void getBalancoSyriria14(Map param) {
        
        double total_c11 = 0, total_c12 = 0, total_c13 = 0, total_c14 = 0
                , total_c15 = 0, total_c16 = 0, total_c17 = 0, total_c18 = 0
                
                , total_f11 = 0, total_f12 = 0, total_f13 = 0, total_f14 = 0
                , total_f15 = 0, total_f16 = 0, total_f17 = 0, total_f18 = 0, total_f19 = 0, total_f20 = 0;
        
        // Month 13 reads the stored file with reference month 14.
        if (mes == 13)
            mes = 14;
        
        for (String org : orgaos) {            
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + org + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + (mes) + this.where_sql;
            
            try {
                String xml = null;
                try {
                    Connection c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // With no stored row, rs.getString throws, the inner catch sees xml still
                    // null, and the method shows the error and returns.
                    rs.next();
                    // COMPACTADO = S means DOCUMENTO holds compressed bytes that must be unpacked
                    // before being turned into text.
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));
                    rs.getStatement().close();
                    c.close();
                    // This replacer keeps single underscores in element names, matching class
                    // names such as BalanceteContabilGeral_ written without XStream's default
                    // underscore escaping.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        // Returning here skips the remaining orgaos and every param.put below, so
                        // no c or f parameter is set.
                        return;
                    }
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                System.gc();
            }
            // Separate connection for the per-account plan lookups; it is closed only after the
            // whole movement loop finishes.
            Connection con = acesso.novaTransacao();           

            double valor;
            String naturezaConta;
            int i = 0;
            try {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                    
                    // Skips movements where neither the opening nor the closing balance is
                    // positive. A row with only a positive opening balance still passes and adds
                    // its closing balance.
                    if (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0) && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                        continue;
                    }
                
                    String conta = mm.getCodigoContabil().getContaContabil();
                    
                    // Takes the NATUREZA of the first level-6 plan row whose ID_PLANO starts with
                    // the same first digit as the account, not the account's own plan row.
                    sql
                            = "select NOME, NATUREZA \n"
                            + "from CONTABIL_PLANO_CONTA \n"
                            + "where nivel = 6 \n"
                            + "and NATUREZA is not null \n"
                            + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0,1) + "%") + "\n"
                            + "and nome not like '(-)%' \n"
                            + "and ID_EXERCICIO = " + Global.exercicio;

                    ResultSet rs_ = con.createStatement().executeQuery(sql);
                    // With no matching plan row, groups 1, 3, 5 and 7 default to debit (D) and the
                    // rest to credit (C).
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        // Sem cadastro no plano: natureza definida pelo grupo da conta
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }
                    }                    
                    
                    rs_.getStatement().close();

                    // A closing side that differs from the nature negates the balance: nature D,
                    // closing side C, balance 100 adds -100.
                    if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                    }
                    //somas
                    if ((conta.startsWith("112") || conta.startsWith("113") || conta.startsWith("121")) && contasEscrituracao.contains(conta)) {
                        total_c11 = calcular(total_c11, conta, valor);
                    }
                    
                    if ((conta.startsWith("114") || conta.startsWith("122")) && contasEscrituracao.contains(conta)) {
                        total_c12 = calcular(total_c12, conta, valor);
                    }
                    
                    if (conta.startsWith("115") && contasEscrituracao.contains(conta)) {
                        total_c13 = calcular(total_c13, conta, valor);
                    }
                    
                    if (conta.startsWith("116") && contasEscrituracao.contains(conta)) {
                        total_c14 = calcular(total_c14, conta, valor);
                    }
                    
                    if (conta.startsWith("119") && contasEscrituracao.contains(conta)) {
                        total_c15 = calcular(total_c15, conta, valor);
                    }
                    
                    if (conta.startsWith("123") && contasEscrituracao.contains(conta)) {
                        total_c16 = calcular(total_c16, conta, valor);
                    }
                    
                    if (conta.startsWith("124") && contasEscrituracao.contains(conta)) {
                        total_c17 = calcular(total_c17, conta, valor);
                    }
                    
                    if (conta.startsWith("125") && contasEscrituracao.contains(conta)) {
                        total_c18 = calcular(total_c18, conta, valor);
                    }
                    
                    if ((conta.startsWith("2111") || conta.startsWith("2211")) && contasEscrituracao.contains(conta)) {
                        total_f11 = calcular(total_f11, conta, valor);
                    }
                    
                    if ((conta.startsWith("2112") || conta.startsWith("2212")) && contasEscrituracao.contains(conta)) {
                        total_f12 = calcular(total_f12, conta, valor);
                    }
                    
                    if ((conta.startsWith("2113") || conta.startsWith("2213")
                            || conta.startsWith("2119") || conta.startsWith("2219")) && contasEscrituracao.contains(conta)) {
                        total_f13 = calcular(total_f13, conta, valor);
                    }
                    
                    if ((conta.startsWith("2114") || conta.startsWith("2214")) && contasEscrituracao.contains(conta)) {
                        total_f14 = calcular(total_f14, conta, valor);
                    }
                    
                    if ((conta.startsWith("212") || conta.startsWith("222")) && contasEscrituracao.contains(conta)) {
                        total_f15 = calcular(total_f15, conta, valor);
                    }
                    
                    if ((conta.startsWith("213") || conta.startsWith("223")) && contasEscrituracao.contains(conta)) {
                        total_f16 = calcular(total_f16, conta, valor);
                    }
                    
                    if ((conta.startsWith("214") || conta.startsWith("224")) && contasEscrituracao.contains(conta)) {
                        total_f17 = calcular(total_f17, conta, valor);
                    }
                    
                    if ((conta.startsWith("217") || conta.startsWith("227")) && contasEscrituracao.contains(conta)) {
                        total_f18 = calcular(total_f18, conta, valor);
                    }
                    
                    if ((conta.startsWith("218") || conta.startsWith("228")) && contasEscrituracao.contains(conta)) {
                        total_f19 = calcular(total_f19, conta, valor);
                    }
                    
                    if (conta.startsWith("229") && contasEscrituracao.contains(conta)) {
                        total_f20 = calcular(total_f20, conta, valor);
                    }
                }
                con.close();
            } catch (SQLException ex) {
                // A SQL failure ends the loop for this orgao only: totals gathered so far are kept
                // and the next orgao is processed.
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        // Ativo
        param.put("c11", total_c11);
        param.put("c12", total_c12);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        
        // Passivo
        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
    }
    
    /**
     * Mirrors the closing pass on the reference month 1 file. It signs each account's opening
     * balance by its opening side and puts the d (asset) and g (liability) totals into param. It
     * never reads or changes mes.
     */
    public void getBalancoSyririaJaneiro(Map param) {        
        
        double total_d11 = 0, total_d12 = 0, total_d13 = 0, total_d14 = 0
                , total_d15 = 0, total_d16 = 0, total_d17 = 0, total_d18 = 0
                
                , total_g11 = 0, total_g12 = 0, total_g13 = 0, total_g14 = 0
                , total_g15 = 0, total_g16 = 0, total_g17 = 0, total_g18 = 0, total_g19 = 0, total_g20 = 0;
        
        for (String org : orgaos) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + org + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = 1" + this.where_sql;

            Connection c = null;
            try {
                String xml = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));
                    rs.getStatement().close();
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        // As in the closing pass, a missing month-1 file for any orgao returns
                        // before any d or g parameter is set.
                        Util.mensagemErro("O XML do mes 1 não foi armazenado");
                        return;
                    }
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                // Unlike the closing pass, this connection is closed in finally, so it is released
                // on the error path too.
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonial_B_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }
            Connection con = acesso.novaTransacao();            

            double valor_anterior;
            String naturezaConta;
            int i = 0;

            try {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                    
                    // Same filter as the closing pass: the row is skipped only when both balances
                    // are zero or negative.
                    if (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0.0d) 
                            && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0.0d)) {
                        continue;
                    }
                    
                    String conta = mm.getCodigoContabil().getContaContabil();
                    
                    sql
                            = "select NOME, NATUREZA \n"
                            + "from CONTABIL_PLANO_CONTA \n"
                            + "where nivel = 6 \n"
                            + "and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0,1) + "%") + "\n"
                            + "and nome not like '(-)%' \n"
                            + "and ID_EXERCICIO = " + Global.exercicio;

                    ResultSet rs_ = con.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        // Sem cadastro no plano: natureza definida pelo grupo da conta
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }
                    }
                    
                    rs_.getStatement().close();

                    // Opening side against nature: nature C, opening side D, opening balance 50
                    // adds -50.
                    if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                        valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                    } else {
                        valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                    }
                    
                    // Bucket prefixes match the closing pass one for one, so d11 to d18 and g11 to
                    // g20 line up with c11 to c18 and f11 to f20.
                    if ((conta.startsWith("112") || conta.startsWith("113") || conta.startsWith("121")) && contasEscrituracao.contains(conta)) {
                        total_d11 = calcular(total_d11, conta, valor_anterior);
                    }
                    if ((conta.startsWith("114") || conta.startsWith("122")) && contasEscrituracao.contains(conta)) {
                        total_d12 = calcular(total_d12, conta, valor_anterior);
                    }
                    
                    if (conta.startsWith("115") && contasEscrituracao.contains(conta)) {
                        total_d13 = calcular(total_d13, conta, valor_anterior);
                    }
                    
                    if (conta.startsWith("116") && contasEscrituracao.contains(conta)) {
                        total_d14 = calcular(total_d14, conta, valor_anterior);
                    }
                    
                    if (conta.startsWith("119") && contasEscrituracao.contains(conta)) {
                        total_d15 = calcular(total_d15, conta, valor_anterior);
                    }
                    
                    if (conta.startsWith("123") && contasEscrituracao.contains(conta)) {
                        total_d16 = calcular(total_d16, conta, valor_anterior);
                    }
                    
                    if (conta.startsWith("124") && contasEscrituracao.contains(conta)) {
                        total_d17 = calcular(total_d17, conta, valor_anterior);
                    }
                    
                    if (conta.startsWith("125") && contasEscrituracao.contains(conta)) {
                        total_d18 = calcular(total_d18, conta, valor_anterior);
                    }
                    
                    if ((conta.startsWith("2111") || conta.startsWith("2211")) && contasEscrituracao.contains(conta)) {
                        total_g11 = calcular(total_g11, conta, valor_anterior);
                    }
                    
                    if ((conta.startsWith("2112") || conta.startsWith("2212")) && contasEscrituracao.contains(conta)) {
                        total_g12 = calcular(total_g12, conta, valor_anterior);
                    }
                    
                    // Prefixes 2119 and 2219 are grouped with 2113 and 2213, as in the closing balances.
                    if ((conta.startsWith("2113") || conta.startsWith("2213")
                            || conta.startsWith("2119") || conta.startsWith("2219")) && contasEscrituracao.contains(conta)) {
                        total_g13 = calcular(total_g13, conta, valor_anterior);
                    }
                    
                    if ((conta.startsWith("2114") || conta.startsWith("2214")) && contasEscrituracao.contains(conta)) {
                        total_g14 = calcular(total_g14, conta, valor_anterior);
                    }
                    
                    if ((conta.startsWith("212") || conta.startsWith("222")) && contasEscrituracao.contains(conta)) {
                        total_g15 = calcular(total_g15, conta, valor_anterior);
                    }
                    
                    if ((conta.startsWith("213") || conta.startsWith("223")) && contasEscrituracao.contains(conta)) {
                        total_g16 = calcular(total_g16, conta, valor_anterior);
                    }
                    
                    if ((conta.startsWith("214") || conta.startsWith("224")) && contasEscrituracao.contains(conta)) {
                        total_g17 = calcular(total_g17, conta, valor_anterior);
                    }
                    
                    if ((conta.startsWith("217") || conta.startsWith("227")) && contasEscrituracao.contains(conta)) {
                        total_g18 = calcular(total_g18, conta, valor_anterior);
                    }
                
                    if ((conta.startsWith("218") || conta.startsWith("228")) && contasEscrituracao.contains(conta)) {
                        total_g19 = calcular(total_g19, conta, valor_anterior);
                    }
                    
                    if (conta.startsWith("229") && contasEscrituracao.contains(conta)) {
                        total_g20 = calcular(total_g20, conta, valor_anterior);
                    }
                }
                con.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Ativo
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);

        // Passivo
        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g16", total_g16);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
    }
    
    /**
     * Returns the codes of bookkeeping level-6 accounts for the current exercise with the given
     * SUPERAVIT flag. tipo 1 limits them to groups 11 and 12 and tipo 2 to groups 21 and 22, while
     * tipo 3 or any other value adds no group limit.
     */
    private List<String> getContas(int tipo, String superavit) {        
        String and = "";
        List<String> result = new ArrayList();
        
        switch (tipo) {
            case 1:
                and = "\n"
                        + "AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')\n"
                        + "AND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
            case 2:
                and = "\n"
                        + "AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21' or SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '22')\n"
                        + "AND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
            case 3:
                and = "\n"
                        + "AND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
        }
        
        // SQL SUBSTRING position 5 is the character at Java index 4, the same one calcular tests,
        // so both filters drop the same accounts.
        if (!isolado) {
            and += "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) <> '2'";
        }
        
        String sql = "SELECT P.ID_PLANO\n"
                + "FROM CONTABIL_PLANO_CONTA P \n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND P.NIVEL = 6\n"
                + "AND P.ESCRITURACAO = 'S'" + and;

        // Order is whatever the database returns; callers only use contains on this list.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            result.add(qry.getString("ID_PLANO"));
        }
        
        return result;
    }
    
    /**
     * Adds valor to total unless isolado is false and the account's fifth character is 2. For
     * example, with isolado false, account 1121201 is skipped and 1121101 is added. The conta must
     * have at least five characters.
     */
    private double calcular(double total, String conta, double valor) {
        if (isolado) {
            total += valor;
        } else if (!isolado && !conta.substring(4, 5).equals("2")) {
            total += valor;
        }
        return total;
    }
    
    /**
     * Jasper data source over a list of maps; next() walks the list once and getFieldValue answers
     * only the field named listar.
     */
    public class PatrimonioDataSource implements JRDataSource {
        private List itens;
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        /**
         * Starts at -1 so the first call moves to index 0; with one item, the second call returns
         * false.
         */
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        public Object getFieldValue(JRField campo)
                throws JRException {

            // Builds a new bean source over the whole item list on each call, whatever the current
            // index; any other field name yields null.
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }

            return null;
        }
    }
    
}
