/*
 * Builds and shows a Jasper report that lists accounting accounts per orgão, using monthly
 * balancete XML files stored in CONTABIL_TRIBUNAL_ARQUIVO. The constructor opens a transaction,
 * reads the report type from DlgTipoContabil and shows a progress dialog. exibirRelatorio then
 * calls getDados, reads the header data of Global.Orgao.id and fills CCSyririaPorOrgao.jasper.
 * getDados loads each selected orgão's files for months 1 to mes, merges the accumulated movements
 * into the contasContabeis field, and turns each movement into a Tabela row sorted by orgão and
 * account. contasContabeis and prog are fields that are never reset, so a second call on the same
 * instance appends to the first call's data.
 */
package relatorio.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.acerto.CorrigirContasEncerramento2010;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptCCSyririaPorOrgao {

    private Acesso acesso;
    private Connection transacao;
    private DlgProgresso progress;
    /**
     * Orgão ids chosen by the caller; each is quoted into the file query, and its length sets the
     * progress bar maximum.
     */
    private String[] condicao;
    /**
     * getDados applies its account filter only when this equals 1.
     */
    private int tipoRel;
    /**
     * True when DlgTipoContabil.ultimoTipo is 1 right after getTipoRelatorio runs; the account
     * filter reads it as this.sistema because a local variable in getDados has the same name.
     */
    private boolean sistema;
    private int tipoRel__;
    private int mes;
    private String titulo;
    private String idPlanoConta;
    /**
     * Counts the orgãos processed for the progress bar; getDados does not set it back to zero.
     */
    private int prog = 0;
    /**
     * Starts null; the first orgão that loads fully sets it, and later orgãos add their movements
     * to that same list.
     */
    private ArrayList<MovimentoMensal_> contasContabeis;

    /**
     * Every step runs in the constructor, so the progress dialog is already showing before
     * exibirRelatorio or getDados is called.
     */
    public RptCCSyririaPorOrgao(Dialog dlg, Acesso acesso, int mes, String titulo, String[] condicao) {
        this.mes = mes;
        this.condicao = condicao;
        // This transaction runs the per-account lookups in getDados; the report header query goes
        // through acesso instead.
        transacao = acesso.novaTransacao();
        this.acesso = acesso;
        this.titulo = titulo;
        tipoRel = tipoRel__ = DlgTipoContabil.getTipoRelatorio(null, mes);
        // Read after getTipoRelatorio returns, so it holds the state that call leaves behind.
        sistema = DlgTipoContabil.ultimoTipo == 1;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setVisible(true);
        // Paints the dialog at once, so its label shows before the long data load starts.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String sql = null;
        String cidade = "";
        String estado = "";
        String orgao = "";
        String setor = "";
        byte[] brasao_bytes = null;

        // Loads the data first, while the progress dialog is still open. If nothing loads,
        // getDados returns an empty source and the report is still filled with no rows.
        JRDataSource dados = getDados();

        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        try {
            // The result of next() is not checked. With no matching row the getters throw, the
            // catch prints the error, and the header strings stay empty.
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
            orgao = qry.getString(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no stored brasão bytes, getImage returns null and the "logo" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("setor", setor);
        parametros.put("empresa", Global.getRodape());
        parametros.put("orgao", orgao);
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", "");

        JasperPrint impressao = null;
        try {
            // The compiled layout is loaded from the classpath. Any fill or viewer failure shows
            // an error dialog and prints the exception.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/CCSyririaPorOrgao.jasper"), parametros, dados);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Closes the progress dialog whether the report opened or failed.
        progress.dispose();
    }

    public JRDataSource getDados() {

        // One progress step per orgão, whichever branch loads its files.
        progress.setMaxProgress(condicao.length);

        List<Tabela> saida = new ArrayList<>();

        // If saldo-inicial reconstruction is off, no files are loaded and contasContabeis keeps
        // its earlier value, which is null on a first call, so the empty-data branch below runs.
        if (DlgTipoContabil.isReconstruirSaldoInicial()) {
            String especifico = "'SYRIRIA - CONTA CONTABIL ISOL'";
            // For January only one file per orgão is needed, so this branch skips the month loop.
            if (mes == 1) {
                for (String org : condicao) {
                    prog++;
                    progress.setProgress(prog);
                    BalanceteContabilGeral_ balancete;
                    // Has length mes, which is 1 here, so the single file goes in slot 0.
                    BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];
                    String sql = "";
                    if (Global.exercicio < 2013) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                                + "where DESCRICAO = " + especifico
                                + " and ARMAZENADO = 'S'"
                                + " and ID_ORGAO = " + Util.quotarStr(org)
                                + " and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + mes;

                    } else {

                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                                + "where DESCRICAO = " + especifico
                                + " and ARMAZENADO = 'S'"
                                + " and ID_ORGAO = " + Util.quotarStr(org)
                                + " and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + mes;
                    }
                    Vector<Object[]> v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        // A missing file leaves this orgão out, with a message, and the next orgão
                        // is still processed.
                        Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                        continue;
                    }
                    // Column 1 holds the document bytes and column 0 the compression flag. Only
                    // the first row returned is used.
                    byte[] data = (byte[]) v.get(0)[1];
                    String xml = null;
                    // A flag of "S" sends the bytes through FrmBalancetesExportados.descompactar;
                    // any other value turns them straight into a string with the platform charset.
                    if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                        // A decompression failure shows the orgão message and then throws, which
                        // stops the whole report, unlike a missing row, which only skips that
                        // orgão.
                        try {
                            xml = new String(FrmBalancetesExportados.descompactar(data));
                        } catch (IOException ex) {
                            if (xml == null) {
                                Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                                throw new RuntimeException(ex);
                            }
                            throw new RuntimeException(ex);
                        }
                    } else {
                        xml = new String(data);
                    }

                    XStream xstream = new XStream();
                    // The stream is set up by ExportarContasContabeis.prepararXStream before
                    // fromXML, so the XML is read with that setup into a BalanceteContabilGeral_.
                    ExportarContasContabeis.prepararXStream(xstream, null, 0);
                    balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                    meses[mes - 1] = balancete;

                    // In this branch the only slot is filled just above, so this check always
                    // passes.
                    boolean ok = true;
                    for (BalanceteContabilGeral_ balancetes : meses) {
                        if (balancetes == null) {
                            ok = false;
                            break;
                        }
                    }
                    if (ok) {
                        // Passes the month array with the range 1 to mes and keeps the movements
                        // of the balancete it returns.
                        balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                        if (contasContabeis == null) {
                            contasContabeis = balancete.getMovimentoContabil();
                        } else {
                            contasContabeis.addAll(balancete.getMovimentoContabil());
                        }
                    }
                }
            } else {
                // For later months, every file from month 1 to mes must be found before the orgão
                // is used.
                for (String org : condicao) {
                    prog++;
                    progress.setProgress(prog);
                    BalanceteContabilGeral_ balancete;
                    BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];

                    // Month m goes in slot m - 1. For example, mes 3 fills slots 0, 1 and 2 with
                    // months 1, 2 and 3.
                    for (int m = 1; m < mes + 1; m++) {
                        String sql = "";
                        if (Global.exercicio < 2013) {
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                                    + "where DESCRICAO = " + especifico
                                    + " and ARMAZENADO = 'S'"
                                    + " and ID_ORGAO = " + Util.quotarStr(org)
                                    + " and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + m;

                        } else {

                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                                    + "where DESCRICAO = " + especifico
                                    + " and ARMAZENADO = 'S'"
                                    + " and ID_ORGAO = " + Util.quotarStr(org)
                                    + " and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + m;
                        }
                        acesso.newQuery(sql);
                        Vector<Object[]> v = acesso.getVector(sql);
                        // The break leaves the later slots null, so the check below fails and the
                        // orgão adds nothing. For example, with mes 3 and month 2 missing, slot 0
                        // is filled, slots 1 and 2 stay null, and the orgão is skipped after the
                        // message.
                        if (v.size() == 0) {
                            Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                            break;
                        }
                        byte[] data = (byte[]) v.get(0)[1];
                        String xml = null;
                        if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                            try {
                                xml = new String(FrmBalancetesExportados.descompactar(data));
                            } catch (IOException ex) {
                                if (xml == null) {
                                    Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                                    throw new RuntimeException(ex);
                                }
                                throw new RuntimeException(ex);
                            }
                        } else {
                            xml = new String(data);
                        }

                        XStream xstream = new XStream();
                        ExportarContasContabeis.prepararXStream(xstream, null, 0);
                        balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                        meses[m - 1] = balancete;
                    }

                    boolean ok = true;
                    for (BalanceteContabilGeral_ balancete1 : meses) {
                        if (balancete1 == null) {
                            ok = false;
                            break;
                        }
                    }
                    if (ok) {
                        // Reached only when every month from 1 to mes was loaded for this orgão.
                        balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                        if (contasContabeis == null) {
                            contasContabeis = balancete.getMovimentoContabil();
                        } else {
                            contasContabeis.addAll(balancete.getMovimentoContabil());
                        }
                    }
                }
            }
        }

        ResultSet rs;
        HashMap<CodigoContabil_, MovimentoMensal_> map = new HashMap<>();
        // Covers three cases: reconstruction was off, no orgão was selected, or every orgão lacked
        // files. The dialog is closed here and then again by exibirRelatorio.
        if (contasContabeis == null) {
            Util.mensagemErro("Estão faltando arquivos contábeis para os órgãos selecionados! ");
            progress.dispose();
            return new JRBeanCollectionDataSource(saida);
        }
        // Index by accounting code for isContaDesdobramento. When two movements have equal codes,
        // for example the same code from two orgãos, the later one replaces the earlier in this
        // map, but both stay in the list below.
        for (MovimentoMensal_ mm : contasContabeis) {
            map.put(mm.getCodigoContabil(), mm);
        }
        // Builds one row per movement, in list order, unless the filter below skips it.
        for (MovimentoMensal_ c : contasContabeis) {
            Tabela t = new Tabela();

            String sistema = null;
            String id_plano = null;
            String nomeOrgao = null;

            int nivel = 6;
            String sql;
            boolean desdobramento;

            try {

                //PREENCHE INFORMAÇÕES REFERENTE à CONTA DO PLANO DE CONTAS
                if (Global.exercicio < 2013) {
                    // "first 1" with "order by 3 desc" keeps the plan row with the highest NIVEL
                    // when an account has several rows in the exercise.
                    sql = "select first 1 P.NOME, P.SISTEMA, P.NIVEL, P.ID_REGPLANO from CONTABIL_PLANO_CONTA P\n"
                            + "left join CONTABIL_RAZAO r on r.ID_REGPLANO = p.ID_REGPLANO and r.ID_EXERCICIO < 2013 "
                            + "where P.ID_PLANO = " + Util.quotarStr(c.getCodigoContabil().getContaContabil())
                            + "\nand p.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "order by 3 desc";

                } else {
                    sql = "select first 1 P.NOME, P.SISTEMA, P.NIVEL, P.ID_REGPLANO from CONTABIL_PLANO_CONTA P\n"
                            + "left join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO and R.ID_EXERCICIO = \n" + Global.exercicio + "where P.ID_PLANO = " + Util.quotarStr(c.getCodigoContabil().getContaContabil())
                            + "\nand p.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "order by 3 desc";
                }
                rs = transacao.createStatement().executeQuery(sql);
                // id_plano takes column 1, NOME, which becomes the text after the code in the
                // row's plano_conta.
                if (rs.next()) {
                    id_plano = rs.getString(1);
                    sistema = Funcao.getDescricaoSistema(rs.getString(2));
                    nivel = rs.getInt(3);
                    desdobramento = (rs.getString(4) != null);

                } else {
                    // Accounts missing from the plan still produce a row, labelled as not
                    // registered.
                    id_plano = "Não cadastrado no sistema";
                    sistema = "Não cadastrado no sistema";
                    desdobramento = false;

                }
                // Closes the statement before the next query on the same transaction.
                rs.getStatement().close();

                //VERIFICA SE A CONTA SERA CONSIDERADA como de desdobramento
                desdobramento = CorrigirContasEncerramento2010.isContaDesdobramento(c.getCodigoContabil().getContaContabil(), map);

                // Ignora qualquer conta que não pertence ao sistema selecionado
                if ((tipoRel == 1) && (this.sistema && !c.getCodigoContabil().getContaContabil().equals("333903200") && !desdobramento || ((c.getCodigoContabil().getContaContabil().equals("413250000"))
                        || (c.getCodigoContabil().getContaContabil().equals("211190000"))
                        || (c.getCodigoContabil().getContaContabil().equals("331901600"))
                        || (c.getCodigoContabil().getContaContabil().equals("332314000"))
                        || (c.getCodigoContabil().getContaContabil().equals("413250100"))
                        || (c.getCodigoContabil().getContaContabil().equals("295110000"))
                        || (c.getCodigoContabil().getContaContabil().equals("295120000"))
                        || (c.getCodigoContabil().getContaContabil().equals("331900800"))))) {
                    // && binds tighter than ||, so a row is skipped only when tipoRel is 1 and
                    // either this.sistema is true, the code is not 333903200 and the account is
                    // not desdobramento, or the code is one of the eight listed. For example, with
                    // tipoRel 1 and this.sistema false, 413250000 is skipped and 111110000 is
                    // kept. With tipoRel 2 nothing is skipped.
                    continue;
                }

//                   PREENCHE DESCRICAO DO ORGÂO
                if (c.getCodigoContabil().getEntidadeCtb() == 0) {
                    // Entity code 0 gets a fixed label and no query.
                    nomeOrgao = "0 - Entidade agregadora";
                } else {

                    // The entity code is matched against ID_TRIBUNAL, not ID_ORGAO, and the label
                    // is built in SQL as "ID_TRIBUNAL - NOME".
                    sql = "select ID_TRIBUNAL || ' - ' || NOME from CONTABIL_ORGAO where ID_TRIBUNAL = " + c.getCodigoContabil().getEntidadeCtb();

                    rs = transacao.createStatement().executeQuery(sql);
                    if (rs.next()) {
                        nomeOrgao = rs.getString(1);
                    } else {
                        // For example, entity 15 with no orgão row becomes "15 - Não cadastrado no
                        // sistema".
                        nomeOrgao = c.getCodigoContabil().getEntidadeCtb() + " - Não cadastrado no sistema";
                    }
                    rs.getStatement().close();
                }

            } catch (SQLException ex) {
                // The error is printed and the row is still built with whatever was set. If the
                // plan query failed, the filter was never reached, so the row is kept with a null
                // nome and id_plano.
                ex.printStackTrace();
            }

            t.setNomeOrgao(nomeOrgao);
            // Code plus plan name. For example, code 111110000 and NOME "X" give "111110000 X",
            // and an unregistered code gives "111110000 Não cadastrado no sistema".
            t.setPlano_conta(c.getCodigoContabil().getContaContabil() + " " + id_plano);
            t.setIdPlanoConta(c.getCodigoContabil().getContaContabil());
            // The boxed Double is unboxed by the Tabela setter, which takes a primitive double.
            t.setSaldo_inicial(new Double(c.getMovimentoContabil().getSaldoInicial()));
            t.setSaldo_final(new Double(c.getMovimentoContabil().getSaldoFinal()));
            t.setCredito(new Double(c.getMovimentoContabil().getMovimentoCredito()));
            t.setDebito(new Double(c.getMovimentoContabil().getMovimentoDebito()));
            t.setNatureza_inicial(c.getMovimentoContabil().getNatInicial());
            t.setNatureza_final(c.getMovimentoContabil().getNatFinal());

            saida.add(t);
        }

        // The local sistema is out of scope here, so this is the field. Both comparators use the
        // same key, nomeOrgao followed by plano_conta, so the order is the same either way.
        if (sistema) {
            Collections.sort(saida, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Tabela m1 = (Tabela) o1;
                    Tabela m2 = (Tabela) o2;
                    // This is a plain string comparison, so "10 - A" sorts before "2 - B", and a
                    // null nomeOrgao is compared as the text "null".
                    return (m1.getNomeOrgao() + m1.getPlano_conta()).compareTo(m2.getNomeOrgao() + m2.getPlano_conta());
                }
            });
        } else {
            Collections.sort(saida, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Tabela m1 = (Tabela) o1;
                    Tabela m2 = (Tabela) o2;
                    return (m1.getNomeOrgao() + "" + m1.getPlano_conta()).compareTo(m2.getNomeOrgao() + "" + m2.getPlano_conta());
                }
            });
        }

        // The source reads the sorted Tabela list through its getters.
        return new JRBeanCollectionDataSource(saida);
    }

    /**
     * One report row. JRBeanCollectionDataSource reads it through its getters, so getter names
     * must match the field names used in CCSyririaPorOrgao.jasper.
     */
    public class Tabela {

        /**
         * Set from the entity lookup in getDados and used as the first part of the sort key.
         */
        private String nomeOrgao;
        /**
         * Holds the code and plan name together, and is the second part of the sort key.
         */
        private String plano_conta;
        private double saldo_inicial;
        private double debito;
        private double credito;
        private double saldo_final;
        private double saldo_inicialOrgao;
        private double debitoOrgao;
        private double creditoOrgao;
        private double saldo_finalOrgao;
        private String natureza_inicial;
        private String natureza_final;
        /**
         * Holds the bare accounting code, without the name appended to plano_conta.
         */
        private String idPlanoConta;

        public Tabela() {
        }

        public double getSaldo_inicialOrgao() {
            return saldo_inicialOrgao;
        }

        public void setSaldo_inicialOrgao(double saldo_inicialOrgao) {
            this.saldo_inicialOrgao = saldo_inicialOrgao;
        }

        public double getDebitoOrgao() {
            return debitoOrgao;
        }

        public void setDebitoOrgao(double debitoOrgao) {
            this.debitoOrgao = debitoOrgao;
        }

        public double getCreditoOrgao() {
            return creditoOrgao;
        }

        public void setCreditoOrgao(double creditoOrgao) {
            this.creditoOrgao = creditoOrgao;
        }

        public double getSaldo_finalOrgao() {
            return saldo_finalOrgao;
        }

        public void setSaldo_finalOrgao(double saldo_finalOrgao) {
            this.saldo_finalOrgao = saldo_finalOrgao;
        }

        public String getIdPlanoConta() {
            return idPlanoConta;
        }

        public void setIdPlanoConta(String idPlanoConta) {
            this.idPlanoConta = idPlanoConta;
        }

        public String getPlano_conta() {
            return plano_conta;
        }

        public void setPlano_conta(String plano_conta) {
            this.plano_conta = plano_conta;
        }

        public double getSaldo_inicial() {
            return saldo_inicial;
        }

        public void setSaldo_inicial(double saldo_inicial) {
            this.saldo_inicial = saldo_inicial;
        }

        public double getDebito() {
            return debito;
        }

        public void setDebito(double debito) {
            this.debito = debito;
        }

        public double getCredito() {
            return credito;
        }

        public void setCredito(double credito) {
            this.credito = credito;
        }

        public double getSaldo_final() {
            return saldo_final;
        }

        public void setSaldo_final(double saldo_final) {
            this.saldo_final = saldo_final;
        }

        public String getNomeOrgao() {
            return nomeOrgao;
        }

        public void setNomeOrgao(String nomeOrgao) {
            this.nomeOrgao = nomeOrgao;
        }

        public String getNatureza_inicial() {
            return natureza_inicial;
        }

        public void setNatureza_inicial(String natureza_inicial) {
            this.natureza_inicial = natureza_inicial;
        }

        public String getNatureza_final() {
            return natureza_final;
        }

        public void setNatureza_final(String natureza_final) {
            this.natureza_final = natureza_final;
        }
    }
}
