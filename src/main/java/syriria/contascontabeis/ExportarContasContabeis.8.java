package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.acerto.AcertoContabil;
import syriria.acerto.AcertoCorrente;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportarContasContabeis extends ExportarSyririaAbstrato {

    private BalanceteContabilGeral_[] balancetesAconsolidar;
    private static Map<Character, Double> mapaSistemas = new HashMap<Character, Double>();
    private static Integer id_exercicio;
    private Map mapaAnterior;


    /**
     * Builds the accounting-account balancete for one month. When validar is true, nothing is
     * adjusted: the previous map is not prepared and the month-13 closing is skipped. When acerto
     * is true, the returned balancete is the corrected one, and a clone with opening balances is
     * stored through setErrado. On any failure it returns null.
     */
    public static BalanceteContabilGeral_ exportar(Acesso acesso, Connection transacao, boolean validar, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, int mes, TipoBalancete tipoBalancete, LogInterface log, BalanceteContabilGeral_[] balancetesAconsolidar, ExportarContasCorrentes corrente, boolean acerto, String subver) {
        try {
            BalanceteContabilGeral_ balancete = new BalanceteContabilGeral_(id_exercicio, subver);
            balancete.getDescritor().AnoExercicio = getId_exercicio();
            balancete.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());
            ArrayList<MovimentoMensal_> entradas = new ArrayList();
            balancete.setMovimentoContabil(entradas);
            Conjunto orgaos = new Conjunto();
            String descritor = null;
            switch (tipoBalancete) {
                case isolado: {
                    if (mes >= 13) {
                        String subver__ = subver;
                        // For exercise 2012 the closing schema always uses subversion A, whatever
                        // subver says.
                        if (id_exercicio == 2012) {
                            subver__ = "A";
                        }
                        // For month 13 this gives BALANCETE-ISOLADO-ENCERRAMENTO-13-CONTA-CONTABIL
                        // and the schema file SYRIRIA_CONTASCONTABEIS_13_<exercício>_<subver>.XSD.
                        descritor = "BALANCETE-ISOLADO-ENCERRAMENTO-" + mes + "-CONTA-CONTABIL";
                        balancete.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-ISOLADO-CONTA-CONTABIL";
                    }
                    orgaos.addElemento(Util.quotarStr(getId_orgao()));
                    break;
                }
                // This case has no break, so conjunto falls into consolidado to collect the
                // organs. The descritor null check there keeps the conjunto descriptor set here.
                case conjunto: {
                    if (mes >= 13) {
                        String subver__ = subver;
                        if (id_exercicio == 2012) {
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-CONJUNTO-ENCERRAMENTO-" + mes + "-CONTA-CONTABIL";
                        balancete.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-CONJUNTO-CONTA-CONTABIL";
                    }
                }
                case consolidado: {
                    // Without balancetes to merge, every organ in CONTABIL_ORGAO is read.
                    // Otherwise only the current organ is used, since the others come from the
                    // supplied balancetes.
                    if (balancetesAconsolidar == null) {
                        String sql = "select ID_ORGAO from CONTABIL_ORGAO";
                        ResultSet rs = transacao.createStatement().executeQuery(sql);
                        while (rs.next()) {
                            orgaos.addElemento(Util.quotarStr(rs.getString(1)));
                        }
                        rs.getStatement().close();
                    } else {
                        orgaos.addElemento(Util.quotarStr(getId_orgao()));
                    }
                    if (descritor == null) {
                        if (mes >= 13) {
                            String subver__ = subver;
                            if (id_exercicio == 2012) {
                                subver__ = "A";
                            }
                            descritor = "BALANCETE-CONSOLIDADO-ENCERRAMENTO-" + mes + "-CONTA-CONTABIL";
                            balancete.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                        } else {
                            descritor = "BALANCETE-CONSOLIDADO-CONTA-CONTABIL";
                        }
                    }
                    break;
                }
            }
            // Opening-balance preparation runs only when exporting month 1 with a previous map,
            // and only for the years listed. Each stage takes the output of the one before it, so
            // the Etapa order matters. Any other year uses the map unchanged.
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2010) {
                mapaAnterior = prepararMapaAnterior2010(mapaAnterior);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2013) {
                mapaAnterior = prepararMapaAnterior2013(acesso, transacao, mapaAnterior);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2014) {
                mapaAnterior = prepararMapaAnterior2014(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2015) {
                mapaAnterior = prepararMapaAnterior2015Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2015Etapa1(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2015Etapa2(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2015Etapa3(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2016) {
                mapaAnterior = prepararMapaAnterior2016Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2016Etapa1(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2017) {
                mapaAnterior = prepararMapaAnterior2017Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2017Etapa1(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2018) {
                mapaAnterior = prepararMapaAnterior2018Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2019) {
                mapaAnterior = prepararMapaAnterior2019Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2020) {
                mapaAnterior = prepararMapaAnterior2020Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2021) {
                mapaAnterior = prepararMapaAnterior2021Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            }  else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2022) {
                mapaAnterior = prepararMapaAnterior2022Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2023) {
                mapaAnterior = prepararMapaAnterior2023Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2024) {
                mapaAnterior = prepararMapaAnterior2024Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            }
            String str_progresso = null;
            if (validar) {
                str_progresso = "Validando conta: ";
            } else {
                str_progresso = "Exportando conta: ";
            }
            // The map is static and shared by every export, so it is reset each time.
            mapaSistemas.clear();
            String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(getId_orgao());
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // The current organ must have a row in CONTABIL_ORGAO. If it doesn't, reading the
            // columns fails and the catch returns null.
            rs.next();
            rs.getInt(1);
            balancete.getDescritor().Entidade = rs.getInt(1);
            balancete.getDescritor().Municipio = rs.getInt(2);
            balancete.getDescritor().setMesExercicio(mes);
            balancete.getDescritor().TipoDocumento = descritor;
            rs.getStatement().close();
            // In acerto mode no previous map is passed, so the levels are built without opening
            // balances. Those are applied later to the clone only.
            exportarNiveis(transacao, entradas, log, tipoBalancete, balancetesAconsolidar, orgaos, mes, acerto ? null : mapaAnterior, corrente, str_progresso, subver);
            if (!acerto) {
                // Consolidation fills the previous balances itself. A single balancete gets them
                // only when exporting with a map.
                if (balancetesAconsolidar != null) {
                    consolidarBalancete(transacao, mapaAnterior, entradas, balancetesAconsolidar, acesso, mes, corrente, subver);
                } else if (mapaAnterior != null && !validar) {
                    preencherSaldoAnterior(transacao, mapaAnterior, entradas, null, corrente);
                }
            }
            // Indexed by accounting code. A repeated code keeps the last entry. The values are the
            // same objects as in entradas, so changes made through either are seen by both.
            Map<CodigoContabil_, MovimentoMensal_> mapaContabil = new HashMap(entradas.size());
            for (MovimentoMensal_ mm : entradas) {
                mapaContabil.put(mm.getCodigoContabil(), mm);
            }
            // Current-account movements are summed per accounting code. The first account for a
            // code supplies the entry that later ones are accumulated into.
            if (mes >= 13 && !validar) { //1* Acertar as contas contábeis pelos movimentos acumulados das contas correntes
                if (corrente.getContasCorrentes() != null) {
                    Map<CodigoContabil_, MovimentoMensal_> mapaCorrente = new HashMap<>();
                    for (ContaCorrente cc : corrente.getContasCorrentes()) {
                        if (cc == null) {
                            continue;
                        }
                        MovimentoMensal_ mm = mapaCorrente.get(cc.getCodigoContabil());
                        if (mm == null) {
                            mapaCorrente.put(cc.getCodigoContabil(), cc.getMovimentoMensal());
                            continue;
                        }
                        MovimentoMensal_.acumular(mm, cc.getMovimentoMensal(), id_exercicio, subver);

                    }
                    for (MovimentoMensal_ mm___ : mapaCorrente.values()) {
                        CodigoContabil_ cod = mm___.getCodigoContabil();
                        MovimentoMensal_ mm = mapaContabil.get(cod);
                        if (mm == null) {
                            continue;
                        }
                        // Passes the difference between the summed current-account movement and
                        // the accounting movement, credit first and then debit. For example, 150
                        // in current accounts against 100 here adds 50 of credit. Codes absent
                        // from mapaContabil are skipped.
                        acertarContaContabilRecursivo(acesso, mm___.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoCreditoDbl(), mm___.getMovimentoContabil().getMovimentoDebitoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl(), cod, entradas, null, mapaContabil, mm.getMovimentoContabil().getNatFinal());
                    }
                }
                //2* Encerrar o saldo das contas que devem ser encerradas no mês 13
                for (MovimentoMensal_ mm : entradas) {
                    // Skips accounts of other entities when consolidating, accounts not required
                    // to close in month 13, and balances already at zero.
                    if ((balancetesAconsolidar != null && mm.getCodigoContabil().getEntidadeCtb() != balancete.getDescritor().Entidade) || !ExportarContasCorrentes.isContaDeveEncerrarMes13(mm.getCodigoContabil().getContaContabil()) || mm.getMovimentoContabil().getSaldoFinalDbl() == 0) {
                        continue;
                    }
                    // Credit is positive and debit negative. For example, a 100 D opening with 30
                    // credit and 50 debit gives -100 + 30 - 50 = -120. That is debit-natured, so
                    // 120 is posted as credit to bring it to zero.
                    double ini = mm.getMovimentoContabil().getSaldoInicialDbl() * (mm.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                    double cred = mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    double deb = mm.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                    double saldo = ini + cred + deb;
                    if (saldo < 0) {
                        saldo *= -1;
                        mm.getMovimentoContabil().setMovimentoCredito(saldo + mm.getMovimentoContabil().getMovimentoCreditoDbl());
                        // The argument order is credit, then debit, as in the adjustment above.
                        acertarContaContabilRecursivo(acesso, saldo, 0.0, mm.clonar().getCodigoContabil(), entradas, null, mapaContabil, mm.getMovimentoContabil().getNatFinal());
                    } else {
                        mm.getMovimentoContabil().setMovimentoDebito(saldo + mm.getMovimentoContabil().getMovimentoDebitoDbl());
                        acertarContaContabilRecursivo(acesso, 0.0, saldo, mm.clonar().getCodigoContabil(), entradas, null, mapaContabil, mm.getMovimentoContabil().getNatFinal());
                    }
                    // The closing posting above has been made, so the final balance is set to zero
                    // directly.
                    mm.getMovimentoContabil().setSaldoFinal(0.0);
                }
            }
            // After the closing step, only accounts it skipped can still warn here: accounts
            // during validation, or other entities in a consolidation.
            if (mes == 13) {
                for (MovimentoMensal_ mm : entradas) {
                    if (ExportarContasCorrentes.isContaDeveEncerrarMes13(mm.getCodigoContabil().getContaContabil())) {
                        if (mm.getMovimentoContabil().getSaldoFinalDbl() != 0) {
                            log.addLogItem("Conta não encerrada", "A conta deve ser encerrada antes do mês 14.", "Conta: " + mm.getCodigoContabil().getContaContabil(), TipoItemLog.Atencao);
                        }
                    }
                }
            } else if (mes == 14) {
                for (int i = 0; i < entradas.size(); i++) {
                    MovimentoMensal_ mm = entradas.get(i);
                    if (balancetesAconsolidar == null || mm.getCodigoContabil().getEntidadeCtb() == balancete.getDescritor().Entidade) {
                        if (AcertoContabil.ignorarContaMes14(mm.getCodigoContabil().getContaContabil())) {
                            mm.getMovimentoContabil().setSaldoFinal(mm.getMovimentoContabil().getSaldoInicial());
                            mm.getMovimentoContabil().setNatFinal(mm.getMovimentoContabil().getNatInicial());
                            mm.getMovimentoContabil().setMovimentoCredito(0.0);
                            mm.getMovimentoContabil().setMovimentoDebito(0.0);
                        }
                    }
                }
                balancete.setMovimentoContabil(entradas);
            } else if (getId_orgao().equals("020000") || getId_orgao().equals("010000")) {
                boolean encontrado = false;
                for (MovimentoMensal_ mm : entradas) {
                    if (mm.getCodigoContabil().getEntidadeCtb() >= 1 && mm.getCodigoContabil().getEntidadeCtb() <= 2) {
                        if (mm.getCodigoContabil().getContaContabil().equals("722110301") || mm.getCodigoContabil().getContaContabil().equals("822110201")) {
                            if (mm.getMovimentoContabil().getSaldoFinalDbl() != 0.0) {
                                encontrado = true;
                                break;
                            }
                        }
                    }
                }
                if (!encontrado) {
                    log.addLogItem("Previsão inicial", "Verifique os lançamentos de previsão nas conta: 722110301 e 822110201.", TipoItemLog.Atencao);
                }
            }
            // The entity list comes from ID_TRIBUNAL of the same organs gathered above.
            sql = "select distinct ID_TRIBUNAL from CONTABIL_ORGAO where ID_ORGAO in " + orgaos;
            List<Object[]> entidadesobj = acesso.getVector(sql);
            List<Integer> entidades = new ArrayList<>();
            for (int i = 0; i < entidadesobj.size(); i++) {
                entidades.add(Util.extrairInteiro(entidadesobj.get(i)[0]));
            }
            validarContasDeSaldosFinaisEquivalentes(log, mapaContabil, entidades, id_exercicio);

            // These lookups use Global.exercicio, not id_exercicio.
            HashMap<String, String> contasUm = getContasCorrentesAtributo("1", "F", acesso, Global.exercicio);
            HashMap<String, String> contasDois = getContasCorrentesAtributo("2", "F", acesso, Global.exercicio);
            validarContasExtras(log, mapaContabil, entidades, contasUm, contasDois, mes, transacao);
            // Both copies start from the same levels. The clone err gets the previous map, while
            // the returned balancete is consolidated with null so it carries no previous balances.
            // The consolidated entities are recorded to be ignored.
            if (acerto) {
                setCerto(balancete);
                BalanceteContabilGeral_ err = balancete.clonar();
                if (balancetesAconsolidar != null) {
                    consolidarBalancete(transacao, mapaAnterior, err.getMovimentoContabil(), balancetesAconsolidar, acesso, mes, corrente, subver);
                    consolidarBalancete(transacao, null, balancete.getMovimentoContabil(), balancetesAconsolidar, acesso, mes, corrente, subver);
                    List<Integer> entIgnorar = new ArrayList<Integer>();
                    for (BalanceteContabilGeral_ bal : balancetesAconsolidar) {
                        entIgnorar.add(bal.getDescritor().Entidade);
                    }
                    setEntidadesIgnorar(entIgnorar);
                    // Only the local parameter is cleared; the caller's array is untouched.
                    balancetesAconsolidar = null;

                } else {
                    preencherSaldoAnterior(transacao, mapaAnterior, err.getMovimentoContabil(), null, corrente);
                    setEntidadesIgnorar(null);
                }
                setErrado(err);
            }
            mapaAnterior = null;
            mapaContabil = null;
            System.gc();
            return balancete;
        } catch (Exception e) {
            if (log.podeExibirErro()) {
                try {
                    Util.erro("Falha ao exportar contas contábeis!", e);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

    /**
     * Opening and final balances are compared signed, with credit positive; movements are compared
     * as raw values. Equality is exact on doubles. Zero balances match whatever their nature,
     * since 0.0 == -0.0.
     */
    public static boolean valoresEquivalem(MovimentoMensal_ cc1, MovimentoMensal_ cc2) {
        MovimentoContabil_ m2 = cc2.getMovimentoContabil();
        MovimentoContabil_ m1 = cc1.getMovimentoContabil();
        double ini1 = m1.getSaldoInicialDbl() * (m1.getNatInicial().equals("C") ? 1 : -1);
        double ini2 = m2.getSaldoInicialDbl() * (m2.getNatInicial().equals("C") ? 1 : -1);
        double fim1 = m1.getSaldoFinalDbl() * (m1.getNatFinal().equals("C") ? 1 : -1);
        double fim2 = m2.getSaldoFinalDbl() * (m2.getNatFinal().equals("C") ? 1 : -1);
        return ini1 == ini2 && m1.getMovimentoCreditoDbl() == m2.getMovimentoCreditoDbl() && m1.getMovimentoDebitoDbl() == m2.getMovimentoDebitoDbl() && fim1 == fim2;
    }

    /**
     * Compares only the month's credit and debit movements and ignores the balances.
     */
    public static boolean valoresEquivalemMes(MovimentoMensal_ cc1, MovimentoMensal_ cc2) {
        MovimentoContabil_ m2 = cc2.getMovimentoContabil();
        MovimentoContabil_ m1 = cc1.getMovimentoContabil();
        return m1.getMovimentoCreditoDbl() == m2.getMovimentoCreditoDbl() && m1.getMovimentoDebitoDbl() == m2.getMovimentoDebitoDbl();
    }

    /**
     * Always resolved against the current exercise.
     */
    private static String getPrimeiroPai(Acesso acesso, String conta) {
        return AcertoCorrente.getPrimeiroPai(acesso, conta, getId_exercicio());
    }

}
