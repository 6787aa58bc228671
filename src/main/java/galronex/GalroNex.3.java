package galronex;

import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import galronex.classes.Conta;
import galronex.classes.ContaDeParaFonteRecurso;

/**
 * Reads an organ's stored SYRIRIA current-account files and passes each account to processarConta,
 * either directly or through its de-para equivalence. Progress and inconsistencies are reported
 * through dlg.
 */
public class GalroNex {

    /* recebe dados */
    private Acesso acesso;
    private int mes;
    private List<Conta> mapContasCorrente = new ArrayList<Conta>();
    private List<EmissaoEmpenho_> empenhos = new ArrayList<EmissaoEmpenho_>();
    private DlgGalroNex dlg;
    /**
     * mapContaDePara holds the equivalences that get applied. The 2019 and 2022 lists decide which
     * of them other organs may use, picked by Global.exercicio, with 2022 and later using the 2022
     * list.
     */
    private List<ContaDeParaFonteRecurso> mapContaDePara = new ArrayList<ContaDeParaFonteRecurso>();
    private List<ContaDeParaFonteRecurso> mapContaDePara2019 = new ArrayList<ContaDeParaFonteRecurso>();
    private List<ContaDeParaFonteRecurso> mapContaDePara2022 = new ArrayList<ContaDeParaFonteRecurso>();
    private boolean restosPagar;
    private String xml_resto;
    private Connection c;
    /**
     * Reads this organ's stored current-account files for the exercise, accumulates them and sends
     * each account to processarConta. Returns false only when the restos validation fails. A
     * missing or unreadable file shows an error and throws RuntimeException.
     */
    private boolean processarContaCorrente(String org) throws SQLException, IOException, CloneNotSupportedException, Exception {
        boolean out = true;
        xml_resto = "";
        // Month 12 with restosPagar, and month 13 always, need the restos import/closing records.
        // Without them the method logs to the dialog and returns false before reading any file.
        if (this.mes == 12 || this.mes == 13){
            boolean segue = false;
            if (this.mes == 12) {
                if (restosPagar) {
                    segue = true;
                }
            } else {
                segue = true;
            }
            if (segue) {
                if (!validarImportacaoRestos(org)) {
                    this.dlg.setLogTabela("Inconsistência", "Encerramento", "Validação", "Não foram encontrados registros de encerramento/importação de restos. Operação abortada.");
                    return false;
                }
            }
        }
        int mes_cc;
        if (this.mes == 13) {
            // Month 13 reads files up to reference 14, so the first pass sees every stored file
            // including references 13 and 14. For example, mes 13 gives an array of 14 slots.
            mes_cc = this.mes + 1;
        } else {
            mes_cc = this.mes;
        }
        String sql =
                "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA <= " + mes_cc + "\n"
                + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
        String xml;
        Connection co = null;
        try {
            co = acesso.novaTransacao();
            ResultSet rs = co.createStatement().executeQuery(sql);
            int cont = 0;
            DetalheMovimentoMensal_ b;
            // Slots are filled in query order, not by MES_REFERENCIA. A missing month shifts later
            // files down and leaves trailing slots null. More rows than mes_cc slots overflow the
            // array inside the parsing try below, and that is reported as missing files.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes_cc];
            int mesAux = 1;
            while (rs.next()) {
                cont++;
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    // COMPACTADO 'S' marks a compressed document. Both branches decode bytes with
                    // the platform default charset.
                    xml = new String(descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                try {
                    // The replacer writes '$' as "_-" and leaves '_' unescaped, so element names
                    // with underscores, as in DetalheMovimentoMensal_, are read as written.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                    mesAux++;
                } catch (Exception ex) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }
            }
            // Zero rows means no file is stored for this organ. The error is shown before throwing
            // so the user sees it even if the exception is caught higher up.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }
            b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes_cc);
            rs.getStatement().close();
            empenhos.clear();
            // Here c is the ContaCorrente loop variable and shadows the Connection field c.
            // empenhos is cleared first so it holds only this organ's empenho emissions.
            for (ContaCorrente c : b.getContasCorrentes()) {
                if (c instanceof EmissaoEmpenho_) {
                    empenhos.add((EmissaoEmpenho_) c);
                }
            }
            this.dlg.getPbProgresso().setMaximum(b.getContasCorrentes().size());
            this.dlg.getPbProgresso().setValue(0);
            boolean continuar;
            String sql_cpc;
            PreparedStatement ps_cpc;
            ResultSet rs_cpc;
            for (ContaCorrente c : b.getContasCorrentes()) {
                // Only in month 12 with restosPagar, and only for a positive final balance, the
                // three 62213 accounts are copied into xml_resto, each paired with its counterpart
                // code. xml_resto is reset at the start of every call.
                if (this.mes == 12 && c.getMovimentoContabil().getSaldoFinalDbl() > 0 && restosPagar) {
                    // se mes = 12 e regra de restos for a pagar
                    switch (c.getCodigoContabil().getContaContabil()) {
                        case "622130100":
                            xml_resto = xml_resto + gerarXmlRestos("CORRENTE", c, null, "622130500", "622130100", org);
                            break;
                        case "622130200":
                            xml_resto = xml_resto + gerarXmlRestos("CORRENTE", c, null, "622130600", "622130200", org);
                            break;
                        case "622130300":
                            xml_resto = xml_resto + gerarXmlRestos("CORRENTE", c, null, "622130700", "622130300", org);
                            break;
                        default:
                            break;
                    }
                }
                this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                continuar = true;
                // In month 13 this pass skips accounts whose plan entry has encerramento M13 or
                // M14. Those accounts are handled by the two later passes, each restricted to one
                // of those values.
                if (mes == 13) {
                    // ignora contas de encerramento M13 e M14
                    sql_cpc = "select DISTINCT encerramento, id_plano \n"
                            + "from contabil_plano_conta cpc \n"
                            + "where cpc.id_exercicio = " + Global.exercicio + " \n"
                            + "and encerramento in ('M13', 'M14') \n"
                            + "and cpc.id_plano = ?";
                    // One statement is prepared and closed per account. The exercise is
                    // concatenated into the SQL and only the account code is bound.
                    ps_cpc = co.prepareStatement(sql_cpc);
                    ps_cpc.setString(1, c.getCodigoContabil().getContaContabil());
                    rs_cpc = ps_cpc.executeQuery();
                    if (rs_cpc.next()) {
                        continuar = false;
                    }
                    rs_cpc.getStatement().close();
                }
                if (continuar) {
                    boolean processou = false;
                    //obtem conta
                    Conta contaEquals = new Conta();
                    contaEquals.setOrgao(org);
                    contaEquals.setConta(c.getCodigoContabil().getContaContabil());
                    //verifica se tem equiv 
                    ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                    dePara.setContraPartida(contaEquals.getConta());
                    List<ContaDeParaFonteRecurso> mapAux;
                    
                    if (Global.exercicio >= 2022) {
                        mapAux = mapContaDePara2022;
                    } else {
                        mapAux = mapContaDePara2019;
                    }
                    
                    if (this.mapContaDePara.contains(dePara)) {
                        // The equivalence always applies for the Global.Orgao.id organ. Other
                        // organs use it only when the year's map (2022 from exercicio 2022 on,
                        // else 2019) also contains the entry; otherwise the account falls through
                        // to the plain lookup below.
                        if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {
                            // Every de-para entry equal to the probe is processed, so one account
                            // can feed several target accounts. Matching goes through
                            // ContaDeParaFonteRecurso.equals against a probe that has only the
                            // contra-partida set.
                            for (ContaDeParaFonteRecurso aux : this.mapContaDePara) {
                                if (aux.equals(dePara)) {
                                    //processa equivalencia
                                    Conta contaAux = (Conta) contaEquals.clone();
                                    contaAux.setConta(aux.getConta());
                                    processarConta(contaAux, org, aux, c, false);
                                    processou = true;
                                }
                            }
                        }
                    }
                    //processa normalmente
                    if (processou == false) {
                        // Without an equivalence, only accounts found in mapContasCorrente by
                        // Conta.equals are processed; any other account is skipped.
                        if (mapContasCorrente.indexOf(contaEquals) != -1) {
                            processarConta(contaEquals, org, null, c, false);
                        } else {
                            continue;
                        }
                    }
                }
            }
            // The resto fragments are wrapped by prepararXmlRestos into one document, parsed as a
            // single month and sent through the same de-para and lookup as the main pass.
            if (this.mes == 12 && !xml_resto.equals("")) {
                if (this.restosPagar && !xml_resto.equals("")) {                    
                    xml_resto = prepararXmlRestos("CORRENTE", xml_resto);
                    DetalheMovimentoMensal_[] meses_resto = new DetalheMovimentoMensal_[1];
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        meses_resto[0] = (DetalheMovimentoMensal_) x.fromXML(xml_resto);                                                
                    } catch (Exception ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                    DetalheMovimentoMensal_ b_resto = ArquivoAnteriorAcumulado.getAcumulado(meses_resto, 1, 1);
                    for (ContaCorrente c : b_resto.getContasCorrentes()) {                                                                                    
                        boolean processou = false;
                        // The bar's maximum was sized for the main pass and is not raised for
                        // these rows.
                        this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                                                    
                        //obtem conta
                        Conta contaEquals = new Conta();
                        contaEquals.setOrgao(org);
                        // The account code here comes from c.getContaContabil(), not from
                        // getCodigoContabil() as in the other passes.
                        contaEquals.setConta(c.getContaContabil()); 
                        
                        //verifica se tem equiv 
                        
                        ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                        dePara.setContraPartida(contaEquals.getConta());
                        List<ContaDeParaFonteRecurso> mapAux;

                        if (Global.exercicio >= 2022) {
                            mapAux = mapContaDePara2022;
                        } else {
                            mapAux = mapContaDePara2019;
                        }

                        if (this.mapContaDePara.contains(dePara)) {
                            if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {                                
                                for (ContaDeParaFonteRecurso aux : this.mapContaDePara) {
                                    if (aux.equals(dePara)) {
                                        //processa equivalencia
                                        Conta contaAux = (Conta) contaEquals.clone();
                                        contaAux.setConta(aux.getConta());
                                        processarConta(contaAux, org, aux, c, false);
                                        processou = true;
                                    }
                                }
                            }
                        }
                        //processa normalmente
                        if (processou == false) {
                            if (mapContasCorrente.indexOf(contaEquals) != -1) {
                                processarConta(contaEquals, org, null, c, false);
                            } else {
                                continue;
                            }
                        }                         
                    }                                                                            
                }
            }
            if (this.mes == 13) {
                // Second pass, month 13 only: files up to reference 13 go into 13 slots, so M13
                // accounts are processed without the reference-14 file.
                sql =
                        "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA <= 13\n"
                        + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                        + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
                co = null;
                co = acesso.novaTransacao();
                rs = co.createStatement().executeQuery(sql);
                cont = 0;
                meses = new DetalheMovimentoMensal_[13];
                mesAux = 1;
                while (rs.next()) {
                    cont++;
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                        mesAux++;
                    } catch (Exception ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                }
                rs.getStatement().close();
                if (cont == 0) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
                }
                b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);
                this.dlg.getPbProgresso().setMaximum(b.getContasCorrentes().size());
                this.dlg.getPbProgresso().setValue(0);

                for (ContaCorrente c : b.getContasCorrentes()) {
                    continuar = false;
                    // Codes are trimmed and cut to 9 characters, so a code shorter than 9 throws
                    // StringIndexOutOfBoundsException, which the catch below does not handle.
                    // Accounts starting with 632200000 or 632990000 are never processed here; the
                    // rest are processed only if their plan entry has encerramento M13.
                    if (getContaResto(c.getCodigoContabil().getContaContabil().trim().substring(0, 9))) {
                        continuar = false;
                    } else {
                        sql_cpc = "select DISTINCT encerramento, id_plano \n"
                                + "from contabil_plano_conta cpc \n"
                                + "where cpc.id_exercicio = " + Global.exercicio + " \n"
                                + "and encerramento in ('M13') \n"
                                + "and cpc.id_plano = ?";
                        ps_cpc = co.prepareStatement(sql_cpc);
                        ps_cpc.setString(1, c.getCodigoContabil().getContaContabil());
                        rs_cpc = ps_cpc.executeQuery();
                        if (rs_cpc.next()) {
                            continuar = true;
                        }
                        rs_cpc.getStatement().close();
                    }
                    this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                    if (continuar) {
                        boolean processou = false;
                        //obtem conta
                        Conta contaEquals = new Conta();
                        contaEquals.setOrgao(org);
                        contaEquals.setConta(c.getCodigoContabil().getContaContabil());
                        //verifica se tem equiv 
                        ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                        dePara.setContraPartida(contaEquals.getConta());
                        List<ContaDeParaFonteRecurso> mapAux;

                        if (Global.exercicio >= 2022) {
                            mapAux = mapContaDePara2022;
                        } else {
                            mapAux = mapContaDePara2019;
                        }

                        if (this.mapContaDePara.contains(dePara)) {
                            if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {
                                // Unlike the first pass, the month-13 passes take matching entries
                                // from the year's map instead of mapContaDePara, and they call
                                // processarConta with true.
                                for (ContaDeParaFonteRecurso aux : mapAux) {
                                    if (aux.equals(dePara)) {
                                        //processa equivalencia
                                        Conta contaAux = (Conta) contaEquals.clone();
                                        contaAux.setConta(aux.getConta());
                                        processarConta(contaAux, org, aux, c, true);
                                        processou = true;
                                    }
                                }
                            }
                        }
                        //processa normalmente
                        if (processou == false) {
                            if (mapContasCorrente.indexOf(contaEquals) != -1) {
                                processarConta(contaEquals, org, null, c, true);
                            } else {
                                continue;
                            }
                        }
                    }
                }

                // Third pass re-reads files up to reference 14 into 14 slots, so M14 accounts are
                // processed from the full set.
                sql =
                        "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA <= 14\n"
                        + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                        + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
                co = null;
                co = acesso.novaTransacao();
                rs = co.createStatement().executeQuery(sql);
                cont = 0;
                meses = new DetalheMovimentoMensal_[14];
                mesAux = 1;
                while (rs.next()) {
                    cont++;
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                        mesAux++;
                    } catch (Exception ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                }
                rs.getStatement().close();
                if (cont == 0) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
                }
                b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 14);
                this.dlg.getPbProgresso().setMaximum(b.getContasCorrentes().size());
                this.dlg.getPbProgresso().setValue(0);

                for (ContaCorrente c : b.getContasCorrentes()) {
                    continuar = false;
                    // Same rule as the M13 pass, but only accounts whose encerramento is M14 go
                    // on.
                    if (getContaResto(c.getCodigoContabil().getContaContabil().trim().substring(0, 9))) {
                        continuar = false;
                    } else {
                        sql_cpc = "select DISTINCT encerramento, id_plano \n"
                                + "from contabil_plano_conta cpc \n"
                                + "where cpc.id_exercicio = " + Global.exercicio + " \n"
                                + "and encerramento in ('M14') \n"
                                + "and cpc.id_plano = ?";
                        ps_cpc = co.prepareStatement(sql_cpc);
                        ps_cpc.setString(1, c.getCodigoContabil().getContaContabil());
                        rs_cpc = ps_cpc.executeQuery();
                        if (rs_cpc.next()) {
                            continuar = true;
                        }
                        rs_cpc.getStatement().close();
                    }
                    this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                    if (continuar) {
                        boolean processou = false;
                        //obtem conta
                        Conta contaEquals = new Conta();
                        contaEquals.setOrgao(org);
                        contaEquals.setConta(c.getCodigoContabil().getContaContabil());
                        //verifica se tem equiv 
                        ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                        dePara.setContraPartida(contaEquals.getConta());
                        List<ContaDeParaFonteRecurso> mapAux;

                        if (Global.exercicio >= 2022) {
                            mapAux = mapContaDePara2022;
                        } else {
                            mapAux = mapContaDePara2019;
                        }

                        if (this.mapContaDePara.contains(dePara)) {
                            if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {
                                for (ContaDeParaFonteRecurso aux : mapAux) {
                                    if (aux.equals(dePara)) {
                                        //processa equivalencia
                                        Conta contaAux = (Conta) contaEquals.clone();
                                        contaAux.setConta(aux.getConta());
                                        processarConta(contaAux, org, aux, c, true);
                                        processou = true;
                                    }
                                }
                            }
                        }
                        //processa normalmente
                        if (processou == false) {
                            if (mapContasCorrente.indexOf(contaEquals) != -1) {
                                processarConta(contaEquals, org, null, c, true);
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }                        
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        } finally {
            if (co != null) {
                co.close();
            }
            System.gc();
        }
        return out;
    }

    /**
     * Returns true only for the exact codes 632200000 and 632990000. Callers pass the first 9
     * characters of the trimmed code, so longer codes with either prefix also match. A null
     * argument throws NullPointerException.
     */
    public boolean getContaResto(String id_conta) {
        boolean retorno = false;
        if (id_conta.equals("632200000") || id_conta.equals("632990000")) {
            retorno = true;
        }
        return retorno;
    }
}
